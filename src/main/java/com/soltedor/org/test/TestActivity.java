/*
 * Declares a class whose single method, test, has an empty body and does nothing.
 */
package com.soltedor.org.test;

public class TestActivity {

    public void test(){
    }
}
