/*
 * Stand-in for Cocos2d-x's renderer (org.cocos2dx.lib): only the GL strings it reads off the
 * device's GL context.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

    public static String glRenderer = "Stand-in renderer";
    public static String glVendor = "Stand-in vendor";
}
