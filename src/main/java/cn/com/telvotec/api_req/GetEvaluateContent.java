/*
 * Declares a ClientEvent subclass with no members of its own.
 */
package cn.com.telvotec.api_req;

public class GetEvaluateContent extends ClientEvent {

}
