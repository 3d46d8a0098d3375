package cn.cydano.lkcsdk.api;

public class LkcDmiInst {
    private static LkcDmiInst instance = null;

    // This Initialize MUST Be Called before any data access.
    public native void dmiInit();

    // Runs a JSON command and returns the JSON reply
    public native String dmiJsonCommand(String jsonCmd);

    // Get the Upload Packet String from Inside
    public native String dmiPullCloudPkt();

    // Push Download Packet String into Inside.
    public native int dmiPushCloudPkt(String downCmd);

    public static LkcDmiInst getInstance() {
        synchronized (LkcDmiInst.class) {
            if (instance == null) {
                instance = new LkcDmiInst();
                // dmiInit() runs inside the lock and before the instance is returned, so no caller
                // can use the native side before it is initialised.
                instance.dmiInit();
            }
        }
        return instance;
    }

    static {
        // The native library is loaded when the class is first used, before any native method can
        // be called.
        System.loadLibrary("lkcop_v2");

    }

    private LkcDmiInst() {

    }
}
