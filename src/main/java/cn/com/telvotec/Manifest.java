/*
 * Holds the JPush message permission name as a constant for code that refers to it.
 */
package cn.com.telvotec;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE="cn.com.raltatec.permission.JPUSH_MESSAGE";
    }
}
