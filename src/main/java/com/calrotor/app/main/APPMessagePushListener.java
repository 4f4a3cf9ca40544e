/*
 * Declares an empty class with no fields or methods.
 */
package com.calrotor.app.main;

public class APPMessagePushListener {


}
