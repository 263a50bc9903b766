/*
 * Calls the enterprise WeChat HTTP API with a token supplied by the caller, appended to each
 * endpoint's query string. The stream upload writes its input to a temporary file and hands it to
 * the file upload. The file upload posts the file, parses the reply into a WxMediaUploadResult,
 * and lets WechatUtils.checkError reject an error reply. Download is a plain GET that returns the
 * file produced by the HTTP helper. Message sending is asynchronous: it queues a
 * WechatMessageSendTheand on the shared thread pool and returns at once, so send failures are only
 * logged.
 */
package cn.quavovia.wechat.api;

import cn.quavovia.wechat.bean.Message;
import cn.quavovia.wechat.bean.WxMessage;
import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.WxError;
import cn.quavovia.wechat.common.result.WxMediaUploadResult;
import cn.quavovia.wechat.department.ResultCode;
import cn.quavovia.wechat.util.CustomFileUtil;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.WechatUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.common.threadPool.ThreadPoolUtil;
import com.zalmevel.common.threadPool.entity.LocalRunnable;
import com.zalmevel.teams.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WxServiceImpl implements WxService {

    private static final Logger logger = LoggerFactory.getLogger(WxServiceImpl.class);


    /**
     * Each endpoint ends in access_token=, so the token is concatenated directly after it and any
     * further parameters follow with &.
     */
    private static final String UPLOAD_URL="https://qyapi.weixin.qq.com/cgi-bin/media/upload?access_token=";
    private static final String GET_URL="https://qyapi.weixin.qq.com/cgi-bin/media/get?access_token=";
    private static final String SEND_MESSAGE="https://qyapi.weixin.qq.com/cgi-bin/message/send?access_token=";


    @Override
    public WxMediaUploadResult mediaUpload(String mediaType, String fileType, InputStream inputStream,String accessToken) throws WxErrorException, IOException {
        // The stream is written to a temporary file named by a fresh random UUID, with fileType
        // passed along, so both overloads share one upload path.
        return mediaUpload(mediaType, CustomFileUtil.createTmpFile(inputStream, UUID.randomUUID().toString(), fileType),accessToken);
    }


    @Override
    public WxMediaUploadResult mediaUpload(String mediaType, File file,String accessToken) throws WxErrorException {
        // A missing file or a null or blank token returns null without making a request, so
        // callers must check for null as well as catch WxErrorException.
        if(!file.exists()|| accessToken==null|| "".equals(accessToken.trim()))return null;
        ObjectMapper mapper = new ObjectMapper();
        WxMediaUploadResult resultCode=null;
        String result=null;
        try {
            // Post and parse errors are caught and logged, so the check below still runs on
            // whatever reply came back, possibly null.
            result=  HttpUtils.httpPostWithFile(UPLOAD_URL+accessToken+"&type="+mediaType,file);
            resultCode=mapper.readValue(result,WxMediaUploadResult.class);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // A failed upload, an error reply or one that cannot be read is thrown.
        WechatUtils.checkError(result, WxError.class);
        return resultCode;

    }


    @Override
    public File mediaDownload(String mediaId,String accessToken) throws WxErrorException {
        // A null or blank token returns null; the params map is empty because media_id is already
        // in the URL.
        if(accessToken==null|| "".equals(accessToken.trim()))return null;
        Map<String, String> params = Maps.newHashMap();
        return HttpUtils.httpGetFile(GET_URL+accessToken+"&media_id="+mediaId,params);
    }




    @Override
    public void messageSend(Message message,String accessToken) throws WxErrorException{
        logger.info("====messageSend=====");
        // A null message is ignored; otherwise this returns before the request is made, so errors
        // from the send itself never reach the caller.
        if(message!=null){
            WechatMessageSendTheand wechatMessageSendTheand=new WechatMessageSendTheand(message,accessToken);
            ThreadPoolUtil.execute(wechatMessageSendTheand);

        }
        logger.info("====messageSend end=====");
    }


    /**
     * Carries one message and token to a pool thread; run wraps execute so that no exception
     * escapes to the worker thread.
     */
    public class WechatMessageSendTheand extends LocalRunnable{
        private Message message;
        private String accessToken;
        public WechatMessageSendTheand(Message message,String accessToken){
            this.message=message;
            this.accessToken=accessToken;

        }
        public void run(){
            try {
                execute();
            } catch (Exception e) {
                logger.error(e.getMessage(),e);
            }
        }

        public void execute() throws Exception{
            // A null message or a blank token ends the task without sending or logging anything.
            if(message==null || accessToken==null|| "".equals(accessToken.trim()))return;
            ObjectMapper mapper = new ObjectMapper();
            ResultCode resultCode=null;
            Long startTime=System.currentTimeMillis();
            try {
                // This first serialization is timed on its own, and its elapsed milliseconds are
                // logged as jsonTime.
                mapper.writeValueAsString(message);
                Long middleTime = System.currentTimeMillis();
                Long jsonTime = middleTime - startTime;
                logger.info("-------------- messageSend jsonTime use time is :{}",jsonTime);
                // Unknown fields in the reply are ignored, so ResultCode only needs the fields it
                // declares.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                String result=  WechatHttpPost.httpJsonPost(SEND_MESSAGE+accessToken,mapper.writeValueAsString(message));
                logger.info("mapper.writeValueAsString(message) is {},result is {}",mapper.writeValueAsString(message),result);
                if(result!=null){
                    // There is one retry at most: a reply mentioning record not found waits 5000
                    // ms and resends the same JSON, and the second reply is parsed whatever it
                    // says.
                    if (result.contains("record not found")) {
                        logger.info("- messageSend record not found, retry after 5s -");
                        Thread.sleep(5000);
                        result = WechatHttpPost.httpJsonPost(SEND_MESSAGE+accessToken,mapper.writeValueAsString(message));
                        logger.info("retry result is {}",result);
                    }
                    resultCode=mapper.readValue(result,ResultCode.class);
                }

                Long endTime = System.currentTimeMillis();
                Long usedTime = endTime - startTime;
                logger.info("-------------- messageSend use time is :{}",usedTime);
            } catch (Exception e) {
                Long endTime = System.currentTimeMillis();
                Long usedTime = endTime - startTime;
                logger.info("-------------- messageSend use time is :{}",usedTime);
                logger.error(e.getMessage(), e);
            }
            logger.info("send messages resultCode:{}",resultCode);
        }
    }


    /**
     * Builds one news message with a single article for agent 29, posts it once, and parses the
     * reply into ResultCode; only errors are logged.
     */
    public static void main(String[] args){
        WxMessage message=new WxMessage();
        message.setMsgType("news");
        message.setAgentId("29");
        List<WxMessage.WxArticle> articles=new ArrayList<WxMessage.WxArticle>();
        WxMessage.WxArticle wxArticle=new WxMessage.WxArticle();
        wxArticle.setTitle("test1111");
        wxArticle.setDescription("test22222");
        articles.add(wxArticle);

        WxMessage.News news=new WxMessage.News();
        news.setArticles(articles);
        message.setNews(news);

        message.setToUser("e9119933-b6b3-4f4a-9e01-cb187fb53f7f");

        ObjectMapper mapper = new ObjectMapper();
        try {
            String result=  WechatHttpPost.httpJsonPost(SEND_MESSAGE+"YOUR_ACCESS_TOKEN",mapper.writeValueAsString(message));
            mapper.readValue(result,ResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }



}
