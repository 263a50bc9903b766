package cn.quavovia.wechat.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom menu of an app. A new menu starts with an empty, mutable button list; the errcode
 * and errmsg of a menu/get reply are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WxMenu {

    /**
     * Starts empty, so buttons can be added through getButton().add without a null check.
     */
    private List<WxMenuButton> button = new ArrayList<>();

    public List<WxMenuButton> getButton() {
        return button;
    }

    /**
     * The given list is kept as is, not copied, and it replaces the current buttons.
     */
    public void setButton(List<WxMenuButton> button) {
        this.button = button;
    }

    /**
     * A button: a leaf has a type with its url or key, a parent only a name and its sub-buttons.
     * Unset fields are left out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WxMenuButton {
        /**
         * Left null on a parent button, so no type key is written for it.
         */
        private String type;
        private String name;
        private String key;
        private String url;
        /**
         * Null on a leaf, so the key is left out. A parent sets it to its children, which nest to
         * any depth through this same class.
         */
        @JsonProperty("sub_button")
        private List<WxMenuButton> subButtons;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<WxMenuButton> getSubButtons() {
            return subButtons;
        }

        public void setSubButtons(List<WxMenuButton> subButtons) {
            this.subButtons = subButtons;
        }
    }
}
