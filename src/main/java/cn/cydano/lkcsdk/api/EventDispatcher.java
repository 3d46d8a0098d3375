package cn.cydano.lkcsdk.api;

public class EventDispatcher extends BaseModel
{

    EventManager eventHelper;

    public EventDispatcher()
    {
        eventHelper = new EventManager("LkcEvent");
    }

    public void postEvent(int code, Object param)
    {
        eventHelper.post(code, param);
    }

    public void addListener(DataCallback callback)
    {
        eventHelper.register(callback);
    }

    public void removeListener(DataCallback callback)
    {
        eventHelper.unregister(callback);
    }

}
