package standin;

import com.zalmevel.teams.api.remote.RemoteTenantService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the platform's remote tenant service: the bindings of tenants to corps and suites,
 * kept in memory. Each binding is a map of tenantKey, permanentCode, corpId and suiteId.
 */
public class TenantServiceStandIn implements RemoteTenantService {

    private final List<Map<String, String>> bindings = new CopyOnWriteArrayList<>();

    private Stream<Map<String, String>> find(String tenantKey, String corpId, String suiteId) {
        return bindings.stream().filter(b -> (tenantKey == null || tenantKey.equalsIgnoreCase(b.get("tenantKey")))
                && (corpId == null || corpId.equals(b.get("corpId"))) && (suiteId == null || suiteId.equals(b.get("suiteId"))));
    }

    private String first(Stream<Map<String, String>> found, String field) {
        return found.map(b -> b.get(field)).findFirst().orElse(null);
    }

    @Override
    public void saveWechat(String tenantKey, String permanentCode, String corpId, String suiteId) {
        bindings.add(new HashMap<>(Map.of("tenantKey", tenantKey, "permanentCode", permanentCode, "corpId", corpId, "suiteId", suiteId)));
    }

    @Override
    public void updateWechatPermanentCode(String tenantKey, String permanentCode, String corpId, String suiteId) {
        find(null, corpId, suiteId).forEach(b -> b.put("permanentCode", permanentCode));
    }

    @Override
    public void deleteWechat(String tenantKey, String permanentCode, String corpId, String suiteId) {
        bindings.removeAll(find(tenantKey, corpId, suiteId).collect(Collectors.toList()));
    }

    @Override
    public String findWechatTenantKey(String permanentCode, String corpId, String suiteId) {
        return first(find(null, corpId, suiteId).filter(b -> permanentCode == null || permanentCode.equals(b.get("permanentCode"))), "tenantKey");
    }

    @Override
    public List<Map<String, String>> findWechatCode(String tenantKey) {
        return find(tenantKey, null, null).collect(Collectors.toList());
    }

    @Override
    public String findWechatCode(String tenantKey, String corpId, String suiteId) {
        return first(find(tenantKey, corpId, suiteId), "permanentCode");
    }

    @Override
    public String findWechatCode(String corpId, String suiteId) {
        return first(find(null, corpId, suiteId), "permanentCode");
    }

    @Override
    public String findTenantKey(String corpId, String suiteId) {
        return first(find(null, corpId, suiteId), "tenantKey");
    }

    @Override
    public List<Map> findWechatsByCorpId(String corpId) {
        return new ArrayList<>(find(null, corpId, null).collect(Collectors.toList()));
    }

    @Override
    public Map<String, String> findWechatTenantByTenantKey(String tenantKey) {
        return find(Objects.requireNonNull(tenantKey), null, null).findFirst().orElse(null);
    }

    /**
     * A tenant may use a suite once it has a binding for it.
     */
    @Override
    public boolean isAllowAuthByQuavovia(String tenantKey, String suiteId) {
        return find(Objects.requireNonNull(tenantKey), null, suiteId).findAny().isPresent();
    }
}
