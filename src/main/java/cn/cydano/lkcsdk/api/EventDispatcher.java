/*
 * Wraps an EventManager named "LkcEvent": postEvent sends a code and payload, and each registered
 * DataCallback listener receives them.
 */
package cn.cydano.lkcsdk.api;

public class EventDispatcher extends BaseModel
{

    EventManager eventManager;

    public EventDispatcher()
    {
        eventManager = new EventManager("LkcEvent");
    }

    public void postEvent(int code, Object param)
    {
        eventManager.post(code, param);
    }

    public void addListener(DataCallback callback)
    {
        eventManager.register(callback);
    }

    public void removeListener(DataCallback callback)
    {
        eventManager.unregister(callback);
    }

}
