package cn.quavovia.wechat.bean;

/**
 * 消息接口
 *
 */
public interface Message  {
}
