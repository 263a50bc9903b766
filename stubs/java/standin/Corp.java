package standin;

import static standin.WeChatServer.check;
import static standin.WeChatServer.ok;
import static standin.WeChatServer.withErrcode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

import standin.WeChatServer.Call;

/**
 * Stand-in for one corp on the WeChat Work side: its members, its departments (1 is the root), its
 * tags, its apps' menus, its external contacts and what was sent to it, kept in memory. The
 * methods are the endpoints; the stand-in server checks the token, which names the corp, and hands
 * the call on. Requests are served one at a time.
 */
class Corp {

    private final String corpId;
    /**
     * Set once the corp has moved to the encrypted ids: third-party calls then name its members by
     * open_userid only, and the old userid works only for batch/userid_to_openuserid.
     */
    volatile boolean openIds;
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final TreeMap<Long, JSONObject> departments = new TreeMap<>();
    private final TreeMap<Integer, Tag> tags = new TreeMap<>();
    private final Map<String, JSONArray> menus = new LinkedHashMap<>();
    private final Map<String, External> externals = new LinkedHashMap<>();
    private boolean migrated;
    /**
     * What message/send and service/dial were given, in order.
     */
    final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    final List<JSONObject> calls = new CopyOnWriteArrayList<>();

    Corp(String corpId) {
        this.corpId = corpId;
        // The root department takes the corp id as its name here, where the service names it after
        // the corp.
        departments.put(1L, new JSONObject(true).fluentPut("id", 1L).fluentPut("name", corpId).fluentPut("parentid", 0L).fluentPut("order", 0L));
    }

    // ---- members ----

    Object createUser(Call call) {
        JSONObject member = call.json.clone();
        String userid = member.getString("userid");
        check(StringUtils.isNotBlank(userid), 41009, "missing userid");
        check(!members.containsKey(userid), 60102, "userid existed");
        check(StringUtils.isNotBlank(member.getString("name")), 60112, "invalid name");
        check(knownDepartments(member.getJSONArray("department")), 60003, "department not found");
        check(member.getString("mobile") == null || members.values().stream().noneMatch(m -> member.getString("mobile").equals(m.getString("mobile"))),
                60104, "mobile existed");
        // The open_userid is a hash of the corp id and userid here, so it is the same on every
        // run; the service issues its own values.
        member.put("open_userid", "wo" + DigestUtils.sha1Hex(corpId + "/" + userid).substring(0, 24));
        members.put(userid, member);
        return ok();
    }

    Object updateUser(Call call) {
        JSONObject member = member(call.get("userid"));
        check(!call.json.containsKey("department") || knownDepartments(call.json.getJSONArray("department")), 60003, "department not found");
        call.json.forEach((key, value) -> {
            if (!"userid".equals(key)) {
                member.put(key, value);
            }
        });
        return ok();
    }

    Object deleteUser(Call call) {
        remove(member(call.get("userid")));
        return ok();
    }

    Object batchDeleteUsers(Call call) {
        JSONArray ids = call.json.getJSONArray("useridlist");
        check(ids != null && !ids.isEmpty(), 41009, "missing useridlist");
        ids.stream().map(id -> member(String.valueOf(id))).collect(Collectors.toList()).forEach(this::remove);
        return ok();
    }

    Object getUser(Call call) {
        return withErrcode(shown(member(call.get("userid"))));
    }

    /**
     * user/simplelist and user/list: the members of a department, or of its subtree with
     * fetch_child=1.
     */
    Object listUsers(Call call, boolean details) {
        Long departmentId = department(call.get("department_id")).getLong("id");
        Set<Long> ids = "1".equals(call.get("fetch_child")) ? subtree(departmentId) : Collections.singleton(departmentId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : members.values()) {
            if (member.getJSONArray("department").toJavaList(Long.class).stream().anyMatch(ids::contains)) {
                JSONObject shown = shown(member);
                list.add(details ? shown : new JSONObject(true).fluentPut("userid", shown.get("userid")).fluentPut("name", shown.get("name"))
                        .fluentPut("department", shown.get("department")).fluentPut("open_userid", shown.get("open_userid")));
            }
        }
        return ok("userlist", list);
    }

    /**
     * Takes the old userids, whatever ids the corp now uses.
     */
    Object toOpenUserIds(Call call) {
        List<JSONObject> converted = new ArrayList<>();
        List<String> invalid = new ArrayList<>();
        for (String userid : call.json.getJSONArray("userid_list").toJavaList(String.class)) {
            JSONObject member = members.get(userid);
            if (member == null) {
                invalid.add(userid);
            } else {
                converted.add(new JSONObject(true).fluentPut("userid", userid).fluentPut("open_userid", member.getString("open_userid")));
            }
        }
        return ok("open_userid_list", converted, "invalid_userid_list", invalid);
    }

    Object toOpenId(Call call) {
        JSONObject member = member(call.get("userid"));
        // The openid is likewise derived from the corp id and userid here, not issued by the
        // service.
        return ok("openid", "o" + DigestUtils.sha1Hex(corpId + "/openid/" + member.getString("userid")).substring(0, 27));
    }

    /**
     * user/getuserid and user/get_userid_by_email: the member whose field holds the value.
     */
    Object findUserId(Call call, String field) {
        String value = call.get(field);
        JSONObject member = members.values().stream().filter(m -> value != null && value.equals(m.getString(field))).findFirst().orElse(null);
        check(member != null, 46004, "user not exist");
        return ok("userid", id(member));
    }

    Object listMemberAuth(Call call) {
        // Every member is listed as authorized here, where the service lists only the members who
        // authorized the app.
        int from = StringUtils.isEmpty(call.get("cursor")) ? 0 : Integer.parseInt(call.get("cursor"));
        int limit = Integer.parseInt(call.get("limit"));
        List<JSONObject> page = members.values().stream().skip(from).limit(limit)
                .map(m -> new JSONObject().fluentPut("open_userid", m.getString("open_userid"))).collect(Collectors.toList());
        // The next cursor here is just the decimal index of the next member, while the service's
        // cursor is an opaque string.
        return ok("next_cursor", from + limit < members.size() ? String.valueOf(from + limit) : "", "member_auth_list", page);
    }

    /**
     * The member the call names, by the id that third-party calls use in this corp.
     */
    private JSONObject member(String id) {
        JSONObject member = find(id);
        check(member != null, 60111, "userid not found");
        return member;
    }

    /**
     * The member of that id, or null.
     */
    private JSONObject find(String id) {
        return members.values().stream().filter(m -> id(m).equals(id)).findFirst().orElse(null);
    }

    private String id(JSONObject member) {
        return member.getString(openIds ? "open_userid" : "userid");
    }

    private JSONObject shown(JSONObject member) {
        return member.clone().fluentPut("userid", id(member));
    }

    private void remove(JSONObject member) {
        members.remove(member.getString("userid"));
        tags.values().forEach(tag -> tag.users.remove(member.getString("userid")));
    }

    // ---- contact search ----

    /**
     * One query of service/contact/search or batchsearch: the members (query_type 0 or 1) and
     * departments (0 or 2) whose name holds the word, or equals it with full_match_field=1, paged
     * by offset and limit.
     */
    JSONObject search(JSONObject query) {
        String word = query.getString("query_word");
        check(StringUtils.isNotEmpty(word), 41050, "missing query_word");
        int type = query.getIntValue("query_type");
        Predicate<JSONObject> matches = named -> query.getIntValue("full_match_field") == 1
                ? word.equals(named.getString("name")) : StringUtils.contains(named.getString("name"), word);
        List<JSONObject> hits = new ArrayList<>();
        if (type != 2) {
            members.values().stream().filter(matches).forEach(hits::add);
        }
        if (type != 1) {
            departments.values().stream().filter(matches).forEach(hits::add);
        }
        int offset = query.getIntValue("offset");
        int limit = query.containsKey("limit") ? query.getIntValue("limit") : 50;
        List<JSONObject> page = hits.stream().skip(offset).limit(limit).collect(Collectors.toList());
        List<JSONObject> users = page.stream().filter(members::containsValue).collect(Collectors.toList());
        JSONObject user = new JSONObject(true).fluentPut("userid", users.stream().map(this::id).collect(Collectors.toList()))
                .fluentPut("open_userid", users.stream().map(m -> m.getString("open_userid")).collect(Collectors.toList()));
        JSONObject party = new JSONObject().fluentPut("department_id",
                page.stream().filter(h -> !members.containsValue(h)).map(d -> d.getLong("id")).collect(Collectors.toList()));
        return new JSONObject(true).fluentPut("query_result", new JSONObject(true).fluentPut("user", user).fluentPut("party", party))
                .fluentPut("is_last", offset + limit >= hits.size());
    }

    /**
     * Ids in a file written for the corp, each member id made a $userName=...$ placeholder that the
     * WeChat client shows as the member's name.
     */
    String translate(String text) {
        for (JSONObject member : members.values()) {
            text = text.replaceAll("\\b" + Pattern.quote(id(member)) + "\\b", Matcher.quoteReplacement("$userName=" + id(member) + "$"));
        }
        return text;
    }

    // ---- departments ----

    Object createDepartment(Call call) {
        JSONObject department = new JSONObject(true);
        department.putAll(call.json);
        String name = department.getString("name");
        check(StringUtils.isNotBlank(name), 60009, "invalid department name");
        check(departments.containsKey(department.getLong("parentid")), 60004, "parent department not found");
        JSONObject same = sibling(department.getLong("parentid"), name, null);
        check(same == null, 60008, "department existed, partyid " + (same == null ? "" : same.getLong("id")));
        Long id = department.getLong("id") != null ? department.getLong("id") : departments.lastKey() + 1;
        check(!departments.containsKey(id), 60008, "department existed, partyid " + id);
        departments.put(id, department.fluentPut("id", id));
        return ok("id", id);
    }

    Object updateDepartment(Call call) {
        JSONObject department = department(call.get("id"));
        Long parentid = call.json.getLong("parentid") != null ? call.json.getLong("parentid") : department.getLong("parentid");
        check(departments.containsKey(parentid) && !subtree(department.getLong("id")).contains(parentid), 60004, "parent department not found");
        String name = call.json.getString("name") != null ? call.json.getString("name") : department.getString("name");
        JSONObject same = sibling(parentid, name, department.getLong("id"));
        check(same == null, 60008, "department existed, partyid " + (same == null ? "" : same.getLong("id")));
        department.putAll(call.json);
        return ok();
    }

    Object deleteDepartment(Call call) {
        JSONObject department = department(call.get("id"));
        Long id = department.getLong("id");
        check(subtree(id).size() == 1, 60006, "department has child");
        check(members.values().stream().noneMatch(m -> m.getJSONArray("department").toJavaList(Long.class).contains(id)), 60005, "department has member");
        departments.remove(id);
        tags.values().forEach(tag -> tag.parties.remove(id));
        return ok();
    }

    /**
     * department/list: the subtree of the department named by id, or every department.
     */
    Object listDepartments(Call call) {
        Set<Long> ids = StringUtils.isEmpty(call.get("id")) ? departments.keySet() : subtree(department(call.get("id")).getLong("id"));
        return ok("department", ids.stream().map(departments::get).collect(Collectors.toList()));
    }

    Object getDepartment(Call call) {
        return ok("department", Collections.singletonList(department(call.get("id"))));
    }

    private JSONObject department(String id) {
        check(StringUtils.isNumeric(id) && departments.containsKey(Long.valueOf(id)), 60003, "department not found");
        return departments.get(Long.valueOf(id));
    }

    private JSONObject sibling(Long parentid, String name, Long except) {
        return departments.values().stream().filter(d -> parentid.equals(d.getLong("parentid")) && name.equals(d.getString("name"))
                && !d.getLong("id").equals(except)).findFirst().orElse(null);
    }

    private Set<Long> subtree(long id) {
        Set<Long> ids = new LinkedHashSet<>(Collections.singleton(id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject department : departments.values()) {
                grew |= ids.contains(department.getLong("parentid")) && ids.add(department.getLong("id"));
            }
        }
        return ids;
    }

    private boolean knownDepartments(JSONArray ids) {
        return ids != null && !ids.isEmpty() && departments.keySet().containsAll(ids.toJavaList(Long.class));
    }

    // ---- tags ----

    Object createTag(Call call) {
        String name = call.json.getString("tagname");
        check(StringUtils.isNotBlank(name) && tags.values().stream().noneMatch(t -> t.name.equals(name)), 40071, "invalid tagname or tagname existed");
        Integer id = call.json.getInteger("tagid") != null ? call.json.getInteger("tagid") : tags.isEmpty() ? 1 : tags.lastKey() + 1;
        check(!tags.containsKey(id), 40070, "tagid existed");
        tags.put(id, new Tag(name));
        return ok("tagid", id);
    }

    Object updateTag(Call call) {
        Tag tag = tag(call.get("tagid"));
        String name = call.json.getString("tagname");
        check(StringUtils.isNotBlank(name) && tags.values().stream().noneMatch(t -> t != tag && t.name.equals(name)), 40071, "invalid tagname or tagname existed");
        tag.name = name;
        return ok();
    }

    Object deleteTag(Call call) {
        tag(call.get("tagid"));
        tags.remove(Integer.valueOf(call.get("tagid")));
        return ok();
    }

    Object listTags(Call call) {
        List<JSONObject> list = new ArrayList<>();
        tags.forEach((id, tag) -> list.add(new JSONObject(true).fluentPut("tagid", id).fluentPut("tagname", tag.name)));
        return ok("taglist", list);
    }

    Object getTag(Call call) {
        Tag tag = tag(call.get("tagid"));
        List<JSONObject> users = tag.users.stream().map(members::get)
                .map(m -> new JSONObject(true).fluentPut("userid", id(m)).fluentPut("name", m.getString("name"))).collect(Collectors.toList());
        return ok("tagname", tag.name, "userlist", users, "partylist", tag.parties);
    }

    /**
     * tag/addtagusers and tag/deltagusers: the known members and departments are added or removed;
     * the unknown come back in invalidlist and invalidparty.
     */
    Object tagUsers(Call call, boolean add) {
        Tag tag = tag(call.get("tagid"));
        JSONArray userlist = call.json.getJSONArray("userlist");
        JSONArray partylist = call.json.getJSONArray("partylist");
        check((userlist != null && !userlist.isEmpty()) || (partylist != null && !partylist.isEmpty()), 40031, "userlist and partylist are empty");
        List<String> invalid = new ArrayList<>();
        for (String id : userlist == null ? Collections.<String>emptyList() : userlist.toJavaList(String.class)) {
            JSONObject member = find(id);
            if (member == null) {
                invalid.add(id);
            } else if (add) {
                tag.users.add(member.getString("userid"));
            } else {
                tag.users.remove(member.getString("userid"));
            }
        }
        List<Long> invalidParty = new ArrayList<>();
        for (Long id : partylist == null ? Collections.<Long>emptyList() : partylist.toJavaList(Long.class)) {
            if (!departments.containsKey(id)) {
                invalidParty.add(id);
            } else if (add) {
                tag.parties.add(id);
            } else {
                tag.parties.remove(id);
            }
        }
        return ok("invalidlist", String.join("|", invalid), "invalidparty", invalidParty);
    }

    private Tag tag(String id) {
        check(StringUtils.isNumeric(id) && tags.containsKey(Integer.valueOf(id)), 40068, "invalid tagid");
        return tags.get(Integer.valueOf(id));
    }

    // ---- menus, messages, calls ----

    Object createMenu(Call call) {
        String agentId = agentId(call);
        JSONArray buttons = call.json.getJSONArray("button");
        check(buttons != null && !buttons.isEmpty() && buttons.size() <= 3, 40016, "invalid button size");
        for (int i = 0; i < buttons.size(); i++) {
            JSONArray sub = buttons.getJSONObject(i).getJSONArray("sub_button");
            check(sub == null || sub.size() <= 5, 40023, "invalid sub button size");
        }
        menus.put(agentId, buttons);
        return ok();
    }

    Object getMenu(Call call) {
        JSONArray buttons = menus.get(agentId(call));
        check(buttons != null, 46003, "menu no exist");
        return ok("button", buttons);
    }

    Object deleteMenu(Call call) {
        menus.remove(agentId(call));
        return ok();
    }

    private static String agentId(Call call) {
        check(StringUtils.isNumeric(call.get("agentid")), 40056, "invalid agentid");
        return call.get("agentid");
    }

    /**
     * Keeps the message; the members of touser that the corp doesn't have come back in invaliduser.
     */
    Object sendMessage(Call call) {
        agentId(call);
        check(StringUtils.isNotBlank(call.get("msgtype")), 40008, "invalid message type");
        List<String> invalid = new ArrayList<>();
        String[] touser = StringUtils.split(StringUtils.defaultString(call.get("touser")), '|');
        for (String id : touser) {
            if (!"@all".equals(id) && find(id) == null) {
                invalid.add(id);
            }
        }
        // The toparty and totag values are only tested for being non-blank, and no invalidparty or
        // invalidtag comes back, where the service returns both fields.
        check(StringUtils.isNotBlank(call.get("toparty")) || StringUtils.isNotBlank(call.get("totag"))
                || touser.length > invalid.size(), 81013, "user & party & tag all invalid");
        messages.add(call.json);
        return ok("invaliduser", String.join("|", invalid));
    }

    Object dial(Call call) {
        calls.add(new JSONObject(true).fluentPut("caller", id(member(call.get("caller")))).fluentPut("callee", id(member(call.get("callee"))))
                .fluentPut("time", System.currentTimeMillis() / 1000));
        return ok();
    }

    // ---- external contacts ----

    /**
     * A customer adds the member on WeChat; gives the contact's id as the corp shows it.
     */
    String addExternalContact(String userid, String name) {
        External contact = new External("wm" + DigestUtils.sha1Hex(corpId + "/" + name + "/" + externals.size()).substring(0, 28), name);
        contact.followers.put(member(userid).getString("userid"), System.currentTimeMillis() / 1000);
        externals.put(contact.oldId, contact);
        return exId(contact);
    }

    Object followUsers(Call call) {
        Set<String> followers = new LinkedHashSet<>();
        externals.values().forEach(contact -> followers.addAll(contact.followers.keySet()));
        return ok("follow_user", followers.stream().map(userid -> id(members.get(userid))).collect(Collectors.toList()));
    }

    /**
     * externalcontact/batch/get_by_user: the member's contacts, a page of limit (at most 100) from
     * the cursor.
     */
    Object contactsOfMember(Call call) {
        String userid = member(call.get("userid")).getString("userid");
        int from = StringUtils.isEmpty(call.get("cursor")) ? 0 : Integer.parseInt(call.get("cursor"));
        int limit = call.get("limit") == null ? 50 : Integer.parseInt(call.get("limit"));
        check(limit > 0 && limit <= 100, 40035, "invalid limit");
        List<External> contacts = externals.values().stream().filter(c -> c.followers.containsKey(userid)).collect(Collectors.toList());
        List<JSONObject> page = contacts.stream().skip(from).limit(limit).map(c -> new JSONObject(true).fluentPut("external_contact", contactJson(c))
                .fluentPut("follow_info", new JSONObject(true).fluentPut("userid", id(members.get(userid))).fluentPut("createtime", c.followers.get(userid))))
                .collect(Collectors.toList());
        return ok("external_contact_list", page, "next_cursor", from + limit < contacts.size() ? String.valueOf(from + limit) : "");
    }

    Object getExternalContact(Call call) {
        // The follow_user entries carry only userid and createtime, where the service also gives
        // the follower's remark, tags and other details.
        External contact = externals.values().stream().filter(c -> exId(c).equals(call.get("external_userid"))).findFirst().orElse(null);
        check(contact != null, 84061, "not external contact");
        List<JSONObject> follow = new ArrayList<>();
        contact.followers.forEach((userid, time) -> follow.add(new JSONObject(true).fluentPut("userid", id(members.get(userid))).fluentPut("createtime", time)));
        return ok("external_contact", contactJson(contact), "follow_user", follow);
    }

    /**
     * The new ids of the old ones the corp has; ids it doesn't have are left out.
     */
    Object newExternalUserIds(Call call) {
        List<JSONObject> items = call.json.getJSONArray("external_userid_list").toJavaList(String.class).stream().filter(externals::containsKey)
                .map(id -> new JSONObject(true).fluentPut("external_userid", id).fluentPut("new_external_userid", externals.get(id).newId()))
                .collect(Collectors.toList());
        return ok("items", items);
    }

    /**
     * From now on the corp's contacts are shown and looked up by their new ids.
     */
    Object finishExternalUserIdMigration() {
        migrated = true;
        return ok();
    }

    private String exId(External contact) {
        return migrated ? contact.newId() : contact.oldId;
    }

    private JSONObject contactJson(External contact) {
        // The type is always 1 (a WeChat user) here, while the service also returns 2 for a
        // contact who is a WeChat Work user.
        return new JSONObject(true).fluentPut("external_userid", exId(contact)).fluentPut("name", contact.name).fluentPut("type", 1);
    }

    private static class External {
        final String oldId;
        final String name;
        final Map<String, Long> followers = new LinkedHashMap<>();

        External(String oldId, String name) {
            this.oldId = oldId;
            this.name = name;
        }

        String newId() {
            return "wm" + DigestUtils.sha1Hex(oldId).substring(0, 30);
        }
    }

    private static class Tag {
        String name;
        final Set<String> users = new LinkedHashSet<>();
        final Set<Long> parties = new LinkedHashSet<>();

        Tag(String name) {
            this.name = name;
        }
    }
}
