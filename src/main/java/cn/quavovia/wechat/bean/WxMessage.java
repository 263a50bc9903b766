/*
 * Holds the JSON body of a news message: Jackson writes the recipient, the message kind and the
 * agent under the API's lower-case keys, and nests the articles as news.articles, each with a
 * title and a description. The renamed fields need their @JsonProperty because their Java names
 * differ from the keys.
 */
package cn.quavovia.wechat.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The body of message/send; only the news kind is built here. Unset fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WxMessage implements Message {

    @JsonProperty("touser")
    private String toUser;
    @JsonProperty("msgtype")
    private String msgType;
    @JsonProperty("agentid")
    private String agentId;
    private News news;

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    /**
     * Gives the nesting news: {"articles": [...]}, with the list written in the order it is held.
     */
    public static class News {
        private List<WxArticle> articles;

        public List<WxArticle> getArticles() {
            return articles;
        }

        public void setArticles(List<WxArticle> articles) {
            this.articles = articles;
        }
    }

    /**
     * NON_NULL on the outer class does not reach this nested class, so it is declared again here;
     * an article without a description is written with its title alone.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class WxArticle {
        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
