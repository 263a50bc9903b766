/*
 * Holds one decoded push callback as a JAXB-bound object whose root element is "xml", with fields
 * covering suite tickets, authorization events, contact and tag changes, batch jobs and order
 * notices in a single flat class. The static fromXml overloads hand plaintext XML to
 * XmlTransformer. The fromEncryptedXml overloads first decrypt the body with a WxCpsCryptUtil
 * built from the given Suite, then parse the result through fromXml. Binding uses field access, so
 * JAXB reads and writes the private fields directly and the getters and setters play no part in
 * mapping. The nested types model the sub-elements: ChangeType, BatchJob, ContactSyncBean,
 * AuthUserInfoBean and ExtAttrBean with its ItemBean.
 */
package cn.quavovia.wechat.protocol;

import cn.quavovia.wechat.codec.WxCpsCryptUtil;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.util.AdapterCDATA;
import cn.quavovia.wechat.util.XmlTransformer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.commons.io.IOUtils;

/**
 * 套件Ticket XML格式数据封装
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class SuiteTicket implements Serializable {

    /**
     * Element names are given explicitly and must match the pushed tags exactly, case included.
     * Any element absent from a given push leaves its field null, so callers must pick which
     * fields to read based on InfoType or ChangeType. String fields annotated this way pass their
     * text through AdapterCDATA in both directions.
     */
    @XmlElement(name = "SuiteId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String SuiteId;

    @XmlElement(name = "InfoType")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String InfoType;
    /**
     * The Java field is lowercase but the bound tag is "Seq", because the annotation name, not the
     * field name, decides the mapping; the same holds for the order fields below.
     */
    @XmlElement(name = "Seq")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String seq;
    @XmlElement(name = "OrderId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String orderId;
    @XmlElement(name = "OperatorId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String operatorId;
    @XmlElement(name = "OldOrderId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String oldOrderId;
    @XmlElement(name = "NewOrderId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String newOrderId;
    @XmlElement(name = "PaidCorpId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String paidCorpId;

    /**
     * Kept as a String even though the sample in main carries a plain number, so no numeric
     * parsing or range check happens during unmarshalling.
     */
    @XmlElement(name = "TimeStamp")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String TimeStamp;

    @XmlElement(name = "SuiteTicket")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String SuiteTicket;

    //组织推送的授权事件
    @XmlElement(name = "AuthCorpId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String AuthCorpId;

    /**
     * With no name given, JAXB derives the element name from the field, giving "isFirst". Being a
     * primitive, it stays false when the element is absent rather than null.
     */
    @XmlElement(required = false)
    private boolean isFirst;

    @XmlElement(name = "AuthCode")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String AuthCode;


    /**
     * JAXB matches the element text against the enum constant names, so a value such as
     * create_user must be spelled exactly as a constant in ChangeType.
     */
    @XmlElement(name = "ChangeType")
    private ChangeType ChangeType;

    /**
     * Unlike most string fields, this one and RegisterCode have no AdapterCDATA adapter, so their
     * text goes through JAXB's default String handling.
     */
    @XmlElement(name = "ServiceCorpId")
    private String ServiceCorpId;

    @XmlElement(name = "RegisterCode")
    private String RegisterCode;

    /**
     * 授权方通讯录Token
     */
    @XmlElement(name = "ContactSync")
    private ContactSyncBean ContactSync;

    public String getServiceCorpId() {
        return ServiceCorpId;
    }

    public void setServiceCorpId(String serviceCorpId) {
        ServiceCorpId = serviceCorpId;
    }

    public String getRegisterCode() {
        return RegisterCode;
    }

    public void setRegisterCode(String registerCode) {
        RegisterCode = registerCode;
    }

    /**
     * 第三方授权字段
     */
    @XmlElement(name = "AuthUserInfo")
    private AuthUserInfoBean AuthUserInfo;

    public ContactSyncBean getContactSync() {
        return ContactSync;
    }

    public void setContactSync(ContactSyncBean contactSync) {
        ContactSync = contactSync;
    }

    public AuthUserInfoBean getAuthUserInfo() {
        return AuthUserInfo;
    }

    public void setAuthUserInfo(AuthUserInfoBean AuthUserInfo) {
        this.AuthUserInfo = AuthUserInfo;
    }


    @XmlElement(name = "UserID")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String UserID;
    @XmlElement(name = "Name")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Name;
    /**
     * The text is converted to a List of Long by XmlArrayToLongListAdapter. The sample in main
     * supplies it as the single text value "1,2,3" rather than as repeated elements, and
     * IsLeaderInDept below uses the same adapter.
     */
    @XmlElement(name = "Department")
    @XmlJavaTypeAdapter(XmlArrayToLongListAdapter.class)
    private List<Long> Department;
    @XmlElement(name = "IsLeaderInDept")
    @XmlJavaTypeAdapter(XmlArrayToLongListAdapter.class)
    private List<Long> isLeaderInDept;
    @XmlElement(name = "Mobile")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Mobile;
    @XmlElement(name = "Position")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Position;
    @XmlElement(name = "Gender")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Gender;
    @XmlElement(name = "Email")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Email;
    @XmlElement(name = "Avatar")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Avatar;
    /**
     * ExtAttr and BatchJob are nested structures, so they bind to their own element types rather
     * than to adapted strings.
     */
    @XmlElement(name = "ExtAttr")
    private ExtAttrBean ExtAttr;
    @XmlElement(name = "BatchJob")
    private BatchJob BatchJob;


    @XmlElement(name = "Status")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String Status;

    @XmlElement(name = "State")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String State;
    @XmlElement(name = "TemplateId")
    @XmlJavaTypeAdapter(AdapterCDATA.class)
    private String TemplateId;

    // 以下为部门信息推送字段
    private Long Id;
    /**
     * The Id field just above has no annotation, but under field access it is still bound, using
     * its field name "Id"; the sample in main relies on that with <Id>2</Id>. ParentId and Order
     * below carry no adapter and are parsed as numbers by JAXB directly.
     */
    @XmlElement(name = "ParentId")
    private Long ParentId;
    @XmlElement(name = "Order")
    private Integer Order;

    /**
     * The JsonProperty annotations only affect Jackson. For JAXB these fields bind under their
     * Java field names, which match the tags used in the sample in main.
     */
    @JsonProperty("EnglishName")
    private String EnglishName;
    @JsonProperty("IsLeader")
    private String IsLeader;
    @JsonProperty("Telephone")
    private String Telephone;
    @JsonProperty("NewUserID")
    private String NewUserID;
    @JsonProperty("TagId")
    private String TagId;
    /**
     * The four item lists are converted by XmlArrayToListAdapter. The sample passes each one as
     * one delimited string, for example "zhangsan,lisi", so the element appears once rather than
     * repeated per item.
     */
    @JsonProperty("AddUserItems")
    @XmlJavaTypeAdapter(XmlArrayToListAdapter.class)
    private List<String> AddUserItems;
    @JsonProperty("DelUserItems")
    @XmlJavaTypeAdapter(XmlArrayToListAdapter.class)
    private List<String> DelUserItems;
    @JsonProperty("AddPartyItems")
    @XmlJavaTypeAdapter(XmlArrayToListAdapter.class)
    private List<String> AddPartyItems;
    @JsonProperty("DelPartyItems")
    @XmlJavaTypeAdapter(XmlArrayToListAdapter.class)
    private List<String> DelPartyItems;

    /**
     * Builds a one-line dump of nearly every field, printing null for fields the push did not
     * carry. BatchJob and IsLeaderInDept are not included, so add them here if they are needed in
     * logs.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SuiteTicket{");
        sb.append("SuiteId='").append(SuiteId).append('\'');
        sb.append(", InfoType='").append(InfoType).append('\'');
        sb.append(", seq='").append(seq).append('\'');

        sb.append(", TimeStamp='").append(TimeStamp).append('\'');
        sb.append(", SuiteTicket='").append(SuiteTicket).append('\'');
        sb.append(", AuthCorpId='").append(AuthCorpId).append('\'');
        sb.append(", isFirst=").append(isFirst);
        sb.append(", AuthCode='").append(AuthCode).append('\'');
        sb.append(", ChangeType=").append(ChangeType);
        sb.append(", ServiceCorpId='").append(ServiceCorpId).append('\'');
        sb.append(", RegisterCode='").append(RegisterCode).append('\'');
        sb.append(", ContactSync=").append(ContactSync);
        sb.append(", AuthUserInfo=").append(AuthUserInfo);
        sb.append(", UserID='").append(UserID).append('\'');
        sb.append(", Name='").append(Name).append('\'');
        sb.append(", Department=").append(Department);
        sb.append(", Mobile='").append(Mobile).append('\'');
        sb.append(", Position='").append(Position).append('\'');
        sb.append(", Gender='").append(Gender).append('\'');
        sb.append(", Email='").append(Email).append('\'');
        sb.append(", Avatar='").append(Avatar).append('\'');
        sb.append(", ExtAttr=").append(ExtAttr);
        sb.append(", Status='").append(Status).append('\'');
        sb.append(", State='").append(State).append('\'');
        sb.append(", TemplateId='").append(TemplateId).append('\'');
        sb.append(", Id=").append(Id);
        sb.append(", ParentId=").append(ParentId);
        sb.append(", Order=").append(Order);
        sb.append(", EnglishName='").append(EnglishName).append('\'');
        sb.append(", IsLeader='").append(IsLeader).append('\'');
        sb.append(", Telephone='").append(Telephone).append('\'');
        sb.append(", NewUserID='").append(NewUserID).append('\'');
        sb.append(", TagId='").append(TagId).append('\'');
        sb.append(", AddUserItems=").append(AddUserItems);
        sb.append(", DelUserItems=").append(DelUserItems);
        sb.append(", AddPartyItems=").append(AddPartyItems);
        sb.append(", DelPartyItems=").append(DelPartyItems);
        sb.append(", OrderId=").append(orderId);
        sb.append(", OperatorId=").append(operatorId);
        sb.append(", OldOrderId=").append(oldOrderId);
        sb.append(", NewOrderId=").append(newOrderId);
        sb.append(", PaidCorpId=").append(paidCorpId);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Constant names are the wire values, so renaming a constant changes which XML text it
     * accepts. The Chinese text passed to each constant is stored in description only.
     */
    public static enum ChangeType {
        create_user("创建用户"),
        delete_user("删除用户"),
        update_user("用户更新"),
        create_party("创建部门"),
        delete_party("删除部门"),
        update_party("更新部门"),
        add_external_contact("添加外部联系人"),
        update_external_contact("更新外部联系人"),
        del_external_contact("删除外部联系人"),
        update_tag("更新tag");

        private String description;

        ChangeType(String detail) {
            description = detail;
        }

        /**
         * A no-argument constructor that leaves description null; none of the listed constants
         * uses it.
         */
        private ChangeType() {
        }
    }

    /**
     * Maps the children of a <BatchJob> element. Both values stay as raw strings with no
     * validation of job type.
     */
    public static class BatchJob {
        @XmlElement(name = "JobId")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String JobId;

        @XmlElement(name = "JobType")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String JobType;

        public String getJobId() {
            return JobId;
        }

        public void setJobId(String JobId) {
            this.JobId = JobId;
        }

        public String getJobType() {
            return JobType;
        }

        public void setJobType(String JobType) {
            this.JobType = JobType;
        }

        /**
         * Used when a SuiteTicket containing a batch job is printed elsewhere, since the outer
         * toString does not include this object.
         */
        @Override
        public String toString() {
            return "BatchJob{" +
                    "JobId='" + JobId + '\'' +
                    ", JobType='" + JobType + '\'' +
                    '}';
        }
    }

    public BatchJob getBatchJob() {
        return BatchJob;
    }

    public void setBatchJob(BatchJob batchJob) {
        this.BatchJob = batchJob;
    }

    public ChangeType getChangeType() {
        return ChangeType;
    }

    public void setChangeType(ChangeType changeType) {
        this.ChangeType = changeType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public Long getParentId() {
        return ParentId;
    }

    public void setParentId(Long parentId) {
        this.ParentId = parentId;
    }

    public Integer getOrder() {
        return Order;
    }

    public void setOrder(Integer order) {
        this.Order = order;
    }

    public List<Long> getDepartment() {
        return Department;
    }

    public void setDepartment(List<Long> department) {
        this.Department = department;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        this.Avatar = avatar;
    }

    public ExtAttrBean getExtAttr() {
        return ExtAttr;
    }

    public void setExtAttr(ExtAttrBean extAttr) {
        this.ExtAttr = extAttr;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        this.TemplateId = templateId;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        this.Id = id;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String englishName) {
        this.EnglishName = englishName;
    }

    public String getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(String isLeader) {
        this.IsLeader = isLeader;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }

    public String getNewUserID() {
        return NewUserID;
    }

    public void setNewUserID(String newUserID) {
        this.NewUserID = newUserID;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        this.TagId = tagId;
    }

    public List<String> getAddUserItems() {
        return AddUserItems;
    }

    public void setAddUserItems(List<String> addUserItems) {
        this.AddUserItems = addUserItems;
    }

    public List<String> getDelUserItems() {
        return DelUserItems;
    }

    public void setDelUserItems(List<String> delUserItems) {
        this.DelUserItems = delUserItems;
    }

    public List<String> getAddPartyItems() {
        return AddPartyItems;
    }

    public void setAddPartyItems(List<String> addPartyItems) {
        this.AddPartyItems = addPartyItems;
    }

    public List<String> getDelPartyItems() {
        return DelPartyItems;
    }

    public void setDelPartyItems(List<String> delPartyItems) {
        this.DelPartyItems = delPartyItems;
    }

    public List<Long> getIsLeaderInDept() {
        return isLeaderInDept;
    }

    public void setIsLeaderInDept(List<Long> isLeaderInDept) {
        this.isLeaderInDept = isLeaderInDept;
    }

    /**
     * Maps the <ContactSync> element. ExpiresIn is kept as text, so a caller computing an expiry
     * time must parse it and handle a missing or non-numeric value.
     */
    public static class ContactSyncBean {
        @XmlElement(name = "AccessToken")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String AccessToken;

        @XmlElement(name = "ExpiresIn")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String ExpiresIn;

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String AccessToken) {
            this.AccessToken = AccessToken;
        }

        public String getExpiresIn() {
            return ExpiresIn;
        }

        public void setExpiresIn(String ExpiresIn) {
            this.ExpiresIn = ExpiresIn;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("ContactSyncBean{");
            sb.append("AccessToken='").append(AccessToken).append('\'');
            sb.append(", ExpiresIn='").append(ExpiresIn).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Here the user tag is "UserId" with a lowercase d, distinct from the top-level "UserID"
     * field, so the two are filled from different elements.
     */
    public static class AuthUserInfoBean {

        @XmlElement(name = "Email")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String Email;
        @XmlElement(name = "Mobile")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String Mobile;
        @XmlElement(name = "UserId")
        @XmlJavaTypeAdapter(AdapterCDATA.class)
        private String UserId;

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("AuthUserInfoBean{");
            sb.append("Email='").append(Email).append('\'');
            sb.append(", Mobile='").append(Mobile).append('\'');
            sb.append(", UserId='").append(UserId).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * Collects every repeated <Item> child into one list in document order. The sample in main
     * yields two ItemBean entries; with no <Item> children, the list is left null.
     */
    public static class ExtAttrBean {

        @XmlElement(name = "Item")
        private List<ItemBean> Item;

        public List<ItemBean> getItem() {
            return Item;
        }

        public void setItem(List<ItemBean> Item) {
            this.Item = Item;
        }

        @Override
        public String toString() {
            // Guava's helper renders this as ExtAttrBean{Item=[...]}, delegating each entry to
            // ItemBean.toString.
            return MoreObjects.toStringHelper(this)
                              .add("Item", Item)
                              .toString();
        }

        /**
         * Each entry is a free-form name and value pair, both kept as strings.
         */
        public static class ItemBean {
            @XmlElement(name = "Name")
            @XmlJavaTypeAdapter(AdapterCDATA.class)
            private String Name;

            @XmlElement(name = "Value")
            @XmlJavaTypeAdapter(AdapterCDATA.class)
            private String Value;

            @Override
            public String toString() {
                return MoreObjects.toStringHelper(this)
                                  .add("Name", Name)
                                  .add("Value", Value)
                                  .toString();
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }

    }

    /**
     * The boolean getter follows the isX convention, but JAXB ignores it and binds the field
     * itself.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSuiteId() {
        return SuiteId;
    }

    public void setSuiteId(String suiteId) {
        this.SuiteId = suiteId;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        this.InfoType = infoType;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.TimeStamp = timeStamp;
    }

    public String getSuiteTicket() {
        return SuiteTicket;
    }

    public void setSuiteTicket(String suiteTicket) {
        this.SuiteTicket = suiteTicket;
    }

    /**
     * 授权方企业id
     */
    public String getAuthCorpId() {
        return AuthCorpId;
    }

    public void setAuthCorpId(String authCorpId) {
        AuthCorpId = authCorpId;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        this.AuthCode = authCode;
    }

    public String getExternalUserID() {
        return ExternalUserID;
    }

    public void setExternalUserID(String externalUserID) {
        ExternalUserID = externalUserID;
    }

    /**
     * Declared after its accessors, which has no effect on binding. It has no AdapterCDATA adapter
     * and is not part of toString.
     */
    @XmlElement(name = "ExternalUserID")
    private String ExternalUserID;

    /**
     * 根据明文取实例
     *
     * @param xml 明文
     */
    public static SuiteTicket fromXml(String xml) throws JAXBException {
        // Delegates the actual unmarshalling to XmlTransformer, so malformed or unmappable XML
        // surfaces as a checked JAXBException to the caller.
        return XmlTransformer.fromXml(SuiteTicket.class, xml);
    }

    /**
     * 根据明文取实例-InputStream形式
     */
    public static SuiteTicket fromXml(InputStream is) {
        // Unlike the String overload, this one converts JAXBException into an unchecked
        // RuntimeException, so callers see no checked exception. The stream is neither closed nor
        // rewound here.
        try {
            return XmlTransformer.fromXml(SuiteTicket.class, is);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据密文取实例
     *
     * @param encryptedXml 密文
     * @param suite        套件
     * @param timestamp    时间戳
     * @param nonce        随机数
     * @param msgSignature 签名
     */
    public static SuiteTicket fromEncryptedXml(String encryptedXml, Suite suite, String timestamp, String nonce, String msgSignature) throws JAXBException {
        // A new crypt helper is built from the suite on every call, so nothing is cached between
        // messages and the suite must already hold whatever that helper needs.
        WxCpsCryptUtil cryptUtil = new WxCpsCryptUtil(suite);
        // Note the argument order: the signature comes first, then timestamp, nonce and
        // ciphertext, which differs from this method's own parameter order. The decrypted text
        // must be plaintext XML accepted by fromXml.
        String plainText = cryptUtil.decrypt(msgSignature, timestamp, nonce, encryptedXml);
        return fromXml(plainText);
    }

    /**
     * 根据密文取实例-InputStream形式
     */
    public static SuiteTicket fromEncryptedXml(InputStream is, Suite suite, String timestamp, String nonce, String msgSignature) throws JAXBException {
        try {
            // Reads the whole stream into memory as UTF-8 before decrypting. IOException is
            // wrapped as unchecked, while JAXBException from parsing still propagates as checked.
            // The stream is left open for the caller to close.
            return fromEncryptedXml(IOUtils.toString(is, "UTF-8"), suite, timestamp, nonce, msgSignature);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses a sample that mixes fields from several event kinds in one document, exercising the
     * CDATA, list and nested ExtAttr mappings together. The parsed object is discarded, so the run
     * only shows that unmarshalling does not throw.
     */
    public static void main(String[] args) {
        String xml = "<xml>\n" +
                "    <SuiteId><![CDATA[SUITE_ID]]></SuiteId>\n" +
                "    <ServiceCorpId><![CDATA[SERVICE_CORP_ID]]></ServiceCorpId>\n" +
                "    <AuthCorpId><![CDATA[AUTH_CORP_ID]]></AuthCorpId>\n" +
                "    <InfoType><![CDATA[change_contact]]></InfoType>\n" +
                "    <TimeStamp>1403610513</TimeStamp>\n" +
                "    <RegisterCode><![CDATA[pIKi3wRPNWCGF-pyP-YU5KWjDDD]]></RegisterCode>\n" +
                "    <State><![CDATA[state1]]></State>\n" +
                "    <TemplateId><![CDATA[tpl1test]]></TemplateId>\n" +
                "<AuthCode><![CDATA[AUTHCODE]]></AuthCode>" +
                " <Id>2</Id>" +
                "    <ChangeType><![CDATA[create_user]]></ChangeType>\n" +
                "    <UserID><![CDATA[zhangsan]]></UserID>\n" +
                "    <Name><![CDATA[张三]]></Name>\n" +
                " <NewUserID><![CDATA[zhangsan001]]></NewUserID>" +
                "    <Department><![CDATA[1,2,3]]></Department>\n" +
                "    <Mobile><![CDATA[13800000000]]></Mobile>\n" +
                "    <Position><![CDATA[产品经理]]></Position>\n" +
                "    <Gender>1</Gender>\n" +
                " <AddUserItems><![CDATA[zhangsan,lisi]]></AddUserItems>\n" +
                "    <DelUserItems><![CDATA[zhangsan1,lisi1]]></DelUserItems>\n" +
                "    <AddPartyItems><![CDATA[1,2]]></AddPartyItems>\n" +
                "    <DelPartyItems><![CDATA[3,4]]></DelPartyItems>" +
                "<SuiteTicket><![CDATA[asdfasfdasdfasdf]]></SuiteTicket>" +
                "<ParentId><![CDATA[1]]></ParentId>\n" +
                "    <Order>1</Order>" +
                "<TagId>1</TagId>" +
                "    <Email><![CDATA[demo@mail.example]]></Email>\n" +
                "    <Avatar><![CDATA[http://wx.qlogo.cn/mmopen/ajNVdqHZLLA3WJ6DSZUfiakYe37PKnQhBIeOQBO4czqrnZDS79FH5Wm5m4X69TBicnHFlhiafvDwklOpZeXYQQ2icg/0]]></Avatar>\n" +
                "    <EnglishName><![CDATA[zhangsan]]></EnglishName>\n" +
                "    <IsLeader>1</IsLeader>\n" +
                "    <Telephone><![CDATA[000-0000000]]></Telephone>\n" +
                "<Status>1</Status>" +
                "    <ExtAttr>\n" +
                "        <Item>\n" +
                "        <Name><![CDATA[爱好]]></Name>\n" +
                "        <Value><![CDATA[旅游]]></Value>\n" +
                "        </Item>\n" +
                "        <Item>\n" +
                "        <Name><![CDATA[卡号]]></Name>\n" +
                "        <Value><![CDATA[1234567234]]></Value>\n" +
                "        </Item>\n" +
                "    </ExtAttr>\n" +
                "</xml>";

        // Any binding failure is rethrown unchecked, which ends the run with a stack trace.
        try {
            fromXml(xml);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Order fields are filled only for pushes that carry those tags. Other pushes leave them null,
     * as the main sample does.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOldOrderId() {
        return oldOrderId;
    }

    public void setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public String getNewOrderId() {
        return newOrderId;
    }

    public void setNewOrderId(String newOrderId) {
        this.newOrderId = newOrderId;
    }

    public String getPaidCorpId() {
        return paidCorpId;
    }

    public void setPaidCorpId(String paidCorpId) {
        this.paidCorpId = paidCorpId;
    }

}
