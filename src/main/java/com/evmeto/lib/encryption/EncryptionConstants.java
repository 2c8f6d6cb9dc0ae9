package com.evmeto.lib.encryption;

/**
 * Fixed values that go into every signed request: the app id ("aid") and the client system.
 * aid/appId are replaced at network init (NetInitHelper) with the id the app was configured with.
 */
public class EncryptionConstants {

    /**
     * Default app id sent as "aid" until NetInitHelper sets the configured one.
     */
    public static final String AID = "androiduniversity";
    /**
     * Sent as "client_sys".
     */
    public static final String CLIENT_SYS = "android";

    /**
     * App id sent in the "aid" header and signed with each request.
     */
    public static String aid = AID;
    /**
     * Same id, read by the H5 pages' common parameters.
     */
    public static String appId = AID;
    /**
     * App name given at network init.
     */
    public static String appName;
}
