package cn.cydano.lkcsdk.api;

public class LogConfig
{
    // enables LkcLog output
    public static boolean debugEnabled = false;


}
