package com.zennobex;
// TEMPORARY LOCAL SHIM (never commit): ThemeResources needs Agent.getContext() until issue 8 lands.
public class Agent {
    private static final Agent sInstance = new Agent();
    public static android.content.Context context;
    public static Agent getInstance() { return sInstance; }
    public android.content.Context getContext() { return context; }
}
