/*
 * Checks WxService media transfer and message sending for a corp installed through suite 14.
 * Uploading from a file or from a stream, then downloading, must return the same bytes. Message
 * sending is asynchronous, so the message test polls the server's record of what reached it.
 */
package cn.quavovia.wechat.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.bean.WxMessage;
import cn.quavovia.wechat.suite.Suite;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class WxServiceTest extends PlatformTest {

    private final WxService wx = bean(WxService.class);

    @Test
    void fileAndStreamRoundTripByteForByte() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId14(), "wwcorp14");
        // The pattern (byte)(i * 31) cycles through all 256 values because 31 is odd; for example,
        // i = 9 gives 279, stored as 23. At 70000 bytes the file is larger than 64 KiB.
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        File file = File.createTempFile("upload", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);

        String fileId = wx.mediaUpload("file", file, token).getMediaId();
        assertArrayEquals(bytes, Files.readAllBytes(wx.mediaDownload(fileId, token).toPath()));
        // This stream overload takes the media type and the file extension separately.
        String streamId = wx.mediaUpload("image", "png", new ByteArrayInputStream(bytes), token).getMediaId();
        assertArrayEquals(bytes, Files.readAllBytes(wx.mediaDownload(streamId, token).toPath()));
    }

    @Test
    void messageReachesTheApiFromThePoolAndNullSendsNothing() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId14(), "wwcorp14b");
        WxMessage message = new WxMessage();
        message.setMsgType("news");
        message.setAgentId("1000002");
        message.setToUser("@all");
        WxMessage.WxArticle article = new WxMessage.WxArticle();
        article.setTitle("Weekly report");
        WxMessage.News news = new WxMessage.News();
        news.setArticles(List.of(article));
        message.setNews(news);

        // A null message must send nothing. The count of exactly one below relies on this.
        wx.messageSend(null, token);
        wx.messageSend(message, token);
        // The loop re-reads the returned list, polling up to 100 times 50 ms until something
        // arrives. The extra 200 ms lets any second delivery land before the count is checked.
        List<?> sent = server.messages("wwcorp14b");
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).toString().contains("Weekly report"));
    }
}
