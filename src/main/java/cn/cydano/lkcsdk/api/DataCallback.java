/*
 * Listener contract: each event posted through EventDispatcher reaches implementations as a type,
 * state and payload.
 */
package cn.cydano.lkcsdk.api;

public interface DataCallback
{
    void onDataReceived(String type, int state, Object objData);

}
