/*
 * Delivers each post to every registered callback, tagged with the topic given at construction.
 * Callbacks may register or unregister during a post without disturbing that loop.
 */
package cn.cydano.lkcsdk.api;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager
{
    private final String topic;
    private final CopyOnWriteArrayList<DataCallback> callbacks = new CopyOnWriteArrayList<DataCallback>();

    public EventManager(String topic)
    {
        this.topic = topic;
    }

    public void post(int code, Object param)
    {
        for (DataCallback callback : callbacks)
        {
            callback.onDataReceived(topic, code, param);
        }
    }

    public void register(DataCallback callback)
    {
        // A callback already registered is not added again, so it runs once per post.
        callbacks.addIfAbsent(callback);
    }

    public void unregister(DataCallback callback)
    {
        callbacks.remove(callback);
    }
}
