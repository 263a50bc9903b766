/*
 * Rewrites placeholders in text into open-data tags that carry ids; the two name converters return
 * their input unchanged.
 */
package cn.quavovia.wechat.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

public class WechatConvertUtil {

    /**
     * 标准名字转企微名字
     */
    public static String convertEmpName(String name) {
        return name;
    }

    /**
     * 标准名字转企微名字
     */
    public static String converDepName(String name) {
        return name;
    }

    /**
     * Null or empty input comes back as is. Each $userName=x$ becomes a userName tag with openid
     * x, then each $departmentName=x$ a departmentName tag; the lazy group stops at the next
     * dollar sign.
     */
    public static String convertString2Label(String str){
        if(StringUtils.isEmpty(str)){
            return str;
        }
        String reg = "\\$userName=(.*?)\\$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        while(matcher.find()) {
            String temp = matcher.group();
            String newName = "<ww-open-data type='userName' openid='"+getEmpWxIdFromTemplate(temp)+"'></ww-open-data>";
            // replace swaps every copy of the match, so a repeated placeholder is done on its
            // first find, while the matcher keeps scanning the original string.
            str = str.replace(temp,newName);
        }
        String reg2 = "\\$departmentName=(.*?)\\$";
        Pattern pattern2 = Pattern.compile(reg2);
        Matcher matcher2 = pattern2.matcher(str);
        while(matcher2.find()) {
            String temp = matcher2.group();
            String newName = "<ww-open-data type='departmentName' openid='"+getEmpWxIdFromTemplate(temp)+"'></ww-open-data>";
            str = str.replace(temp,newName);
        }
        return str;
    }

    /**
     * The offsets are the prefix lengths, 10 and 16; for example, $userName=abc$ has length 14 and
     * yields substring(10, 13), which is abc. Input with neither prefix gives null.
     */
    public static String getEmpWxIdFromTemplate(String template){
        if(template.startsWith("$userName=")){
            return template.substring(10,template.length()-1);
        }else if(template.startsWith("$departmentName=")){
            return template.substring(16,template.length()-1);
        }
        return null;
    }


}
