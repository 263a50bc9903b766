/*
 * Declares the enterprise WeChat operations used here: upload media from a stream or a file,
 * download media by id, and send a message. Every call takes its access token as an argument
 * instead of fetching one.
 */
package cn.quavovia.wechat.api;

import cn.quavovia.wechat.bean.Message;
import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.WxMediaUploadResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface WxService {

    WxMediaUploadResult mediaUpload(String mediaType, String fileType, InputStream inputStream,String accessToken) throws WxErrorException, IOException;

    WxMediaUploadResult mediaUpload(String mediaType, File file,String accessToken) throws WxErrorException;

    File mediaDownload(String mediaId,String accessToken) throws WxErrorException;

    void messageSend(Message message, String accessToken) throws WxErrorException;

}
