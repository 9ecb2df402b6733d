/*
 * Declares begin/end lifecycle calls and access to a delegate Controller.
 */
package com.baidu.location;

interface Controller {

    void begin();

    void end();

    Controller getDelegate();

}
