/*
 * Holds the configured suite ids, secrets and template ids for 31 app suites, injected from
 * quavovia.* properties, and answers lookups keyed by a deployment profile string. Each profile
 * picks one of several hard-coded module-to-suite tables: getSuiteIdByModule,
 * getNewSuiteIdByModule, getApps and getAppIdByEnvironment all branch on it, and the first three
 * replace it with production when AdapterUtils.isBetaAdapterProduction() is true. getApps writes
 * domain and appid into the shared App enum constants before returning them, and getApp reads
 * those values straight back, so both are synchronized on this bean. getSuiteSecret and getSuiteId
 * rebuild their tables from the fields on every call, so a setter change shows up on the next
 * lookup.
 */
package cn.quavovia.wechat.suite;

import cn.quavovia.wechat.util.AdapterUtils;

import com.google.common.base.Enums;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zalmevel.teams.core.RunMode;
import com.zalmevel.teams.domain.EntityType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring keeps one instance, so the synchronized getApps and getApp calls from every caller that
 * goes through this bean share one monitor while they rewrite the App constants.
 */
@Component
public class Suite {
    /**
     * Domain that getApps writes into every App constant for beta, release, test, production,
     * txproduction and txgray. The develop, wechattest and third profiles use fixed hosts instead.
     * The property defaults to empty when absent.
     */
    @Value("${trust.host:}")
    private String trustHost;
    /**
     * 企业微信、钉钉 应用个数
     */
    public static int SUITE_COUNT = 31;
    /**
     * Suite 1 serves task, blog, mainline, document and workflow in the development profiles of
     * getSuiteIdByModule, plus the placard-through-timecard modules in its production profiles.
     * Beta and release tie it to blog alone.
     */
    @Value("${quavovia.suiteid:}")
    private String suiteId1;
    @Value("${quavovia.suitesecret:}")
    private String suiteSecret1;
    /**
     * Suite 2 takes the placard, workreport, orgnizition, calendar and customer group in
     * development, the salarybill-to-clue group in production, and workreport in beta and release.
     */
    @Value("${quavovia.suiteid2:}")
    private String suiteId2;
    @Value("${quavovia.suitesecret2:}")
    private String suiteSecret2;

    /**
     * Suite 3 appears in the module tables only for the development profiles of getSuiteIdByModule
     * and for workflow in beta and release. It is absent from getOldSuiteId.
     */
    @Value("${quavovia.suiteid3:}")
    private String suiteId3;
    @Value("${quavovia.suitesecret3:}")
    private String suiteSecret3;

    /**
     * Fills the slot of suite 4. It is index 3 in getSuiteId, and every module table returns it
     * for addressbook. getApps has no branch for it, so that suite yields an empty list.
     */
    @Value("${quavovia.addressSuiteId:}")
    private String addressSuiteId;
    @Value("${quavovia.addressSuiteSecret:}")
    private String addressSuiteSecret;

    /**
     * Suite 5 and templateId5 pair up for blog, workreport, workflow, timecard and cloudoffice in
     * the development and production tables. In beta and release the suite serves timecard alone.
     */
    @Value("${quavovia.suiteid5:}")
    private String suiteId5;
    @Value("${quavovia.templateId5:}")
    private String templateId5;
    @Value("${quavovia.suitesecret5:}")
    private String suiteSecret5;

    @Value("${quavovia.suiteid6:}")
    private String suiteId6;
    @Value("${quavovia.suitesecret6:}")
    private String suiteSecret6;
    @Value("${quavovia.templateId6:}")
    private String templateId6;

    @Value("${quavovia.suiteid7:}")
    private String suiteId7;
    @Value("${quavovia.suitesecret7:}")
    private String suiteSecret7;
    @Value("${quavovia.templateId7:}")
    private String templateId7;

    @Value("${quavovia.suiteid8:}")
    private String suiteId8;
    @Value("${quavovia.suitesecret8:}")
    private String suiteSecret8;
    @Value("${quavovia.templateId8:}")
    private String templateId8;

    @Value("${quavovia.suiteid9:}")
    private String suiteId9;
    @Value("${quavovia.suitesecret9:}")
    private String suiteSecret9;
    @Value("${quavovia.templateId9:}")
    private String templateId9;

    /**
     * Only its getter and setter read or write it. getTemplateIdByModule never returns template
     * 10.
     */
    @Value("${quavovia.templateId10:}")
    private String templateId10;
    @Value("${quavovia.suiteid10:}")
    private String suiteId10;
    @Value("${quavovia.suitesecret10:}")
    private String suiteSecret10;

    @Value("${quavovia.templateId11:}")
    private String templateId11;
    @Value("${quavovia.suiteid11:}")
    private String suiteId11;
    @Value("${quavovia.suitesecret11:}")
    private String suiteSecret11;

    @Value("${quavovia.templateId12:}")
    private String templateId12;
    @Value("${quavovia.suiteid12:}")
    private String suiteId12;
    @Value("${quavovia.suitesecret12:}")
    private String suiteSecret12;

    @Value("${quavovia.templateId13:}")
    private String templateId13;
    @Value("${quavovia.suiteid13:}")
    private String suiteId13;
    @Value("${quavovia.suitesecret13:}")
    private String suiteSecret13;

    @Value("${quavovia.suiteid14:}")
    private String suiteId14;
    @Value("${quavovia.suitesecret14:}")
    private String suiteSecret14;
    @Value("${quavovia.templateId14:}")
    private String templateId14;
    @Value("${quavovia.templateId15:}")
    private String templateId15;

    @Value("${quavovia.suiteid15:}")
    private String suiteId15;
    @Value("${quavovia.suitesecret15:}")
    private String suiteSecret15;
    @Value("${quavovia.suiteid16:}")
    private String suiteId16;
    @Value("${quavovia.suitesecret16:}")
    private String suiteSecret16;
    @Value("${quavovia.suiteid17:}")
    private String suiteId17;
    @Value("${quavovia.suitesecret17:}")
    private String suiteSecret17;
    @Value("${quavovia.suiteid18:}")
    private String suiteId18;
    @Value("${quavovia.suitesecret18:}")
    private String suiteSecret18;
    @Value("${quavovia.suiteid19:}")
    private String suiteId19;
    @Value("${quavovia.suitesecret19:}")
    private String suiteSecret19;
    @Value("${quavovia.suiteid20:}")
    private String suiteId20;
    @Value("${quavovia.suitesecret20:}")
    private String suiteSecret20;
    @Value("${quavovia.suiteid21:}")
    private String suiteId21;
    @Value("${quavovia.suitesecret21:}")
    private String suiteSecret21;
    /**
     * Sits among the suite-21 properties, but getTemplateIdByModule returns it for costsubmit,
     * whose suite is 15 in the development and production tables.
     */
    @Value("${quavovia.templateId16:}")
    private String templateId16;

    /**
     * Suites 22 to 26 map to inc, odoc, cowork, scrm and hrsa the same way in every profile branch
     * of all three module lookups.
     */
    @Value("${quavovia.suiteid22:}")
    private String suiteId22;
    @Value("${quavovia.suitesecret22:}")
    private String suiteSecret22;
    @Value("${quavovia.templateId22:}")
    private String templateId22;
    @Value("${quavovia.suiteid23:}")
    private String suiteId23;
    @Value("${quavovia.suitesecret23:}")
    private String suiteSecret23;
    @Value("${quavovia.templateId23:}")
    private String templateId23;
    @Value("${quavovia.suiteid24:}")
    private String suiteId24;
    @Value("${quavovia.suitesecret24:}")
    private String suiteSecret24;
    @Value("${quavovia.templateId24:}")
    private String templateId24;
    @Value("${quavovia.suiteid25:}")
    private String suiteId25;
    @Value("${quavovia.suitesecret25:}")
    private String suiteSecret25;
    @Value("${quavovia.templateId25:}")
    private String templateId25;
    @Value("${quavovia.suiteid26:}")
    private String suiteId26;
    @Value("${quavovia.suitesecret26:}")
    private String suiteSecret26;
    @Value("${quavovia.templateId26:}")
    private String templateId26;
    @Value("${quavovia.suiteid27:}")
    private String suiteId27;
    @Value("${quavovia.suitesecret27:}")
    private String suiteSecret27;
    @Value("${quavovia.templateId27:}")
    private String templateId27;
    @Value("${quavovia.suiteid28:}")
    private String suiteId28;
    @Value("${quavovia.suitesecret28:}")
    private String suiteSecret28;
    @Value("${quavovia.templateId28:}")
    private String templateId28;
    @Value("${quavovia.suiteid29:}")
    private String suiteId29;
    @Value("${quavovia.suitesecret29:}")
    private String suiteSecret29;
    @Value("${quavovia.templateId29:}")
    private String templateId29;
    @Value("${quavovia.suiteid30:}")
    private String suiteId30;
    @Value("${quavovia.suitesecret30:}")
    private String suiteSecret30;
    @Value("${quavovia.templateId30:}")
    private String templateId30;
    @Value("${quavovia.suiteid31:}")
    private String suiteId31;
    @Value("${quavovia.suitesecret31:}")
    private String suiteSecret31;
    @Value("${quavovia.templateId31:}")
    private String templateId31;

    /**
     * Plain value holder: the setter replaces the injected number and nothing here reads it.
     */
    @Value("${quavovia.wechat.userCount:}")
    private Integer userCount;

    @Value("${quavovia.wechat.departmentCount:}")
    private Integer departmentCount;


    /**
     * Filled by setEspecialTeam from one comma-separated property, not by field injection.
     */
    private List<String> especialTeam;

    /**
     * Has no setter, so only property injection fills it.
     */
    @Value("${quavovia.aeskey:}")
    private String aesKey;

    @Value("${quavovia.token:}")
    private String token;

    /**
     * Injected from the property, but setCorpid can replace it at run time.
     */
    @Value("${quavovia.corpid:}")
    private String corpid;
    @Value("${quavovia.provider_secret:}")
    private String providerSecret;
    private String addressBookSuiteId;

    public Integer getDepartmentCount() {
	return departmentCount;
    }

    public void setDepartmentCount(Integer departmentCount) {
	this.departmentCount = departmentCount;
    }

    public List<String> getEspecialTeam() {
	return especialTeam;
    }

    /**
     * Spring calls this during injection with the raw property text, which becomes the list.
     */
    @Value("${quavovia.wechat.especialTeam:}")
    public void setEspecialTeam(String especialTeam) {
	// Whitespace is kept, so "a, b" gives "a" and " b". An empty property gives a list holding one
	// empty string, not an empty list.
	String[] split = especialTeam.split(",");
	// The list is fixed-size over the split array: add or remove on it throws
	// UnsupportedOperationException.
	this.especialTeam = Arrays.asList(split);
    }

    public Integer getUserCount() {
	return userCount;
    }

    public void setUserCount(Integer userCount) {
	this.userCount = userCount;
    }

    /**
     * Not injected: stays null until setAppIds is called.
     */
    private String[] appIds;

    /**
     * Maps an EntityType module to a suite id with the older grouped table. Only the development
     * and production profile families resolve anything; beta, release and any other profile return
     * null. A module with no branch also returns null. Example: calendar gives suite 2 under
     * develop but suite 1 under production.
     */
    public String getSuiteIdByModule(String profile, EntityType module) {
	// Runs before the switch, so every passed profile, beta included, gets the production mapping
	// while this flag holds.
	if (AdapterUtils.isBetaAdapterProduction()) {
	    profile = "production";
	}
	String suiteId = null;
	// A switch on a null String throws NullPointerException, so profile must be non-null.
	switch (profile) {
	// Development family: the modules spread over suites 1, 2 and 3.
	case "third":
	case "wechattest":
	case "develop":
	    if (module == EntityType.task || module == EntityType.blog || module == EntityType.mainline
		    || module == EntityType.document || module == EntityType.workflow) {
		suiteId = getSuiteId1();
	    } else if (module == EntityType.placard || module == EntityType.workreport || module == EntityType.orgnizition
		    || module == EntityType.calendar || module == EntityType.customer) {
		suiteId = getSuiteId2();
	    } else if (module == EntityType.globalsearch || module == EntityType.timecard
		    || module == EntityType.salarybill || module == EntityType.collection
		    || module == EntityType.formdatareport || module == EntityType.production
		    || module == EntityType.production || module == EntityType.competitor || module == EntityType.saleChance
		    || module == EntityType.clue) {
		suiteId = getSuiteId3();

	    } else if (module == EntityType.inc) {
		suiteId = suiteId22;
	    } else if (module == EntityType.odoc) {
		suiteId = suiteId23;
	    } else if (module == EntityType.cowork) {
		suiteId = suiteId24;
	    } else if (module == EntityType.scrm) {
		suiteId = suiteId25;
	    } else if (module == EntityType.hrsa) {
		suiteId = suiteId26;
	    } else if (module == EntityType.addressbook) {
		suiteId = getAddressSuiteId();
	    }
	    break;
	// Production family: suite 1 absorbs the placard-through-timecard modules that suite 2 holds
	// in development, and suite 2 takes the salarybill-to-clue group that suite 3 holds there.
	case "test":
	case "production":
	case "txproduction":
	case "txgray":
	    if (module == EntityType.task || module == EntityType.blog || module == EntityType.mainline
		    || module == EntityType.document || module == EntityType.workflow
		    || module == EntityType.placard || module == EntityType.workreport
		    || module == EntityType.orgnizition || module == EntityType.calendar
		    || module == EntityType.customer || module == EntityType.globalsearch
		    || module == EntityType.timecard) {
		suiteId = getSuiteId1();
	    } else if (module == EntityType.salarybill || module == EntityType.collection
		    || module == EntityType.formdatareport || module == EntityType.production
		    || module == EntityType.competitor || module == EntityType.saleChance
		    || module == EntityType.clue) {
		suiteId = getSuiteId2();
	    } else if (module == EntityType.inc) {
		suiteId = suiteId22;
	    } else if (module == EntityType.odoc) {
		suiteId = suiteId23;
	    } else if (module == EntityType.cowork) {
		suiteId = suiteId24;
	    } else if (module == EntityType.scrm) {
		suiteId = suiteId25;
	    } else if (module == EntityType.hrsa) {
		suiteId = suiteId26;
	    } else if (module == EntityType.addressbook) {
		suiteId = getAddressSuiteId();
	    }
	    break;
	// These labels do no lookup; for beta and release use getNewSuiteIdByModule.
	case "release":
	case "beta":
	default:
	    break;
	}
	return suiteId;
    }

    /**
     * Maps a module name to a suite id; equalsIgnoreCase makes "Task" and "task" alike, and a null
     * module matches nothing and returns null. Beta and release give almost every module its own
     * suite, while the development and production profiles share suites among groups. Example:
     * task resolves to suite 10 in beta but suite 6 in production. The switch has no default, so
     * an unknown profile also returns null.
     */
    public String getNewSuiteIdByModule(String profile, String module) {
	if (AdapterUtils.isBetaAdapterProduction()) {
	    profile = "production";
	}
	String suiteId = null;
	// A null profile throws NullPointerException here.
	switch (profile) {
	// One module per suite, numbered 1 to 31 with the address-book suite in slot 4. sap has no
	// entry in this branch.
	case "beta":
	case "release":
	    if ("blog".equalsIgnoreCase(module)) {
		suiteId = getSuiteId1();
	    } else if ("workreport".equalsIgnoreCase(module)) {
		suiteId = getSuiteId2();
	    } else if ("workflow".equalsIgnoreCase(module)) {
		suiteId = getSuiteId3();
	    } else if ("addressbook".equalsIgnoreCase(module)) {
		suiteId = getAddressSuiteId();
	    } else if ("timecard".equalsIgnoreCase(module)) {
		suiteId = getSuiteId5();
	    } else if ("cloudoffice".equalsIgnoreCase(module)) {
		suiteId = getSuiteId6();
	    } else if ("room".equalsIgnoreCase(module)) {
		suiteId = getSuiteId7();
	    } else if ("salarybill".equalsIgnoreCase(module)) {
		suiteId = getSuiteId8();
	    } else if ("voiceOffice".equalsIgnoreCase(module)) {
		suiteId = getSuiteId9();
	    } else if ("task".equalsIgnoreCase(module)) {
		suiteId = getSuiteId10();
	    } else if ("calendar".equalsIgnoreCase(module)) {
		suiteId = getSuiteId11();
	    } else if ("mainline".equalsIgnoreCase(module)) {
		suiteId = getSuiteId12();
	    } else if ("document".equalsIgnoreCase(module)) {
		suiteId = getSuiteId13();
	    } else if ("kpi".equalsIgnoreCase(module)) {
		suiteId = getSuiteId14();
	    } else if ("applycustom".equalsIgnoreCase(module)) {
		suiteId = getSuiteId15();
	    } else if ("formdatareport".equalsIgnoreCase(module)) {
		suiteId = getSuiteId16();
	    } else if ("placard".equalsIgnoreCase(module)) {
		suiteId = getSuiteId17();
	    } else if ("orgnizition".equalsIgnoreCase(module)) {
		suiteId = getSuiteId18();
	    } else if ("crm".equalsIgnoreCase(module)) {
		suiteId = getSuiteId19();
	    } else if ("signorder".equalsIgnoreCase(module)) {
		suiteId = getSuiteId20();
	    } else if ("costsubmit".equalsIgnoreCase(module)) {
		suiteId = getSuiteId21();
	    } else if ("inc".equalsIgnoreCase(module)) {
		suiteId = suiteId22;
	    } else if ("odoc".equalsIgnoreCase(module)) {
		suiteId = suiteId23;
	    } else if ("cowork".equalsIgnoreCase(module)) {
		suiteId = suiteId24;
	    } else if ("scrm".equalsIgnoreCase(module)) {
		suiteId = suiteId25;
	    } else if ("hrsa".equalsIgnoreCase(module)) {
		suiteId = suiteId26;
	    } else if ("okr".equalsIgnoreCase(module)) {
		suiteId = suiteId27;
	    } else if ("customerService".equalsIgnoreCase(module)) {
		suiteId = suiteId28;
	    } else if ("ebapppur".equalsIgnoreCase(module)) {
		suiteId = suiteId29;
	    } else if ("ebappmfg".equalsIgnoreCase(module)) {
		suiteId = suiteId30;
	    } else if ("purchase".equalsIgnoreCase(module)) {
		suiteId = suiteId31;
	    }
	    break;
	// Grouped table; it matches the suite groupings of getTemplateIdByModule for suites 5 to 9.
	case "develop":
	case "wechattest":
	case "third":
	case "test":
	case "txproduction":
	case "txgray":
	case "production":
	    // Five modules share suite 5. Beta and release give them suites 1, 2, 3, 5 and 6.
	    if ("blog".equalsIgnoreCase(module) || "workreport".equalsIgnoreCase(module)
		    || "workflow".equalsIgnoreCase(module) || "timecard".equalsIgnoreCase(module)
		    || "cloudoffice".equalsIgnoreCase(module)) {
		suiteId = getSuiteId5();
	    } else if ("calendar".equalsIgnoreCase(module) || "mainline".equalsIgnoreCase(module)
		    || "task".equalsIgnoreCase(module) || "document".equalsIgnoreCase(module)) {
		suiteId = getSuiteId6();
	    } else if ("addressbook".equalsIgnoreCase(module)) {
		suiteId = getAddressSuiteId();
	    } else if ("crm".equalsIgnoreCase(module)) {
		suiteId = getSuiteId7();
	    } else if ("salarybill".equalsIgnoreCase(module) || "kpi".equalsIgnoreCase(module)) {
		suiteId = getSuiteId8();
	    } else if ("formdatareport".equalsIgnoreCase(module) || "placard".equalsIgnoreCase(module)
		    || "orgnizition".equalsIgnoreCase(module)) {
		suiteId = getSuiteId9();
	    } else if ("voiceOffice".equalsIgnoreCase(module)) {
		suiteId = getSuiteId10();
	    } else if ("applycustom".equalsIgnoreCase(module)) {
		suiteId = getSuiteId11();
	    } else if ("room".equalsIgnoreCase(module)) {
		suiteId = getSuiteId12();
	    } else if ("sap".equalsIgnoreCase(module)) {
		suiteId = getSuiteId13();
	    } else if ("signorder".equalsIgnoreCase(module)) {
		suiteId = getSuiteId14();
	    } else if ("costsubmit".equalsIgnoreCase(module)) {
		suiteId = getSuiteId15();
	    } else if ("inc".equalsIgnoreCase(module)) {
		suiteId = suiteId22;
	    } else if ("odoc".equalsIgnoreCase(module)) {
		suiteId = suiteId23;
	    } else if ("cowork".equalsIgnoreCase(module)) {
		suiteId = suiteId24;
	    } else if ("scrm".equalsIgnoreCase(module)) {
		suiteId = suiteId25;
	    } else if ("hrsa".equalsIgnoreCase(module)) {
		suiteId = suiteId26;
	    } else if ("okr".equalsIgnoreCase(module)) {
		suiteId = suiteId27;
	    } else if ("customerService".equalsIgnoreCase(module)) {
		suiteId = suiteId28;
	    } else if ("ebapppur".equalsIgnoreCase(module)) {
		suiteId = suiteId29;
	    } else if ("ebappmfg".equalsIgnoreCase(module)) {
		suiteId = suiteId30;
	    } else if ("purchase".equalsIgnoreCase(module)) {
		suiteId = suiteId31;
	    }
	}
	return suiteId;
    }

    /**
     * Maps a module name to a template id with the same groupings as the production table of
     * getNewSuiteIdByModule, whatever the profile. Template numbers do not always match suite
     * numbers there: applycustom reads template 12 but suite 11, signorder template 15 but suite
     * 14, costsubmit template 16 but suite 15. Modules with no branch, such as room, sap or
     * addressbook, return null.
     */
    public String getTemplateIdByModule(String profile, String module) {
	String templateId = null;
	if ("blog".equalsIgnoreCase(module) || "workreport".equalsIgnoreCase(module)
		|| "workflow".equalsIgnoreCase(module) || "timecard".equalsIgnoreCase(module)
		|| "cloudoffice".equalsIgnoreCase(module)) {
	    templateId = getTemplateId5();
	} else if ("calendar".equalsIgnoreCase(module) || "mainline".equalsIgnoreCase(module)
		|| "task".equalsIgnoreCase(module) || "document".equalsIgnoreCase(module)) {
	    templateId = getTemplateId6();
	} else if ("crm".equalsIgnoreCase(module)) {
	    templateId = getTemplateId7();
	} else if ("salarybill".equalsIgnoreCase(module) || "kpi".equalsIgnoreCase(module)) {
	    templateId = getTemplateId8();
	} else if ("formdatareport".equalsIgnoreCase(module) || "placard".equalsIgnoreCase(module)
		|| "orgnizition".equalsIgnoreCase(module)) {
	    templateId = getTemplateId9();
	} else if ("applycustom".equalsIgnoreCase(module)) {
	    templateId = getTemplateId12();
	} else if ("signorder".equalsIgnoreCase(module)) {
	    templateId = getTemplateId15();
	} else if ("costsubmit".equalsIgnoreCase(module)) {
	    templateId = getTemplateId16();
	}
	return templateId;
    }

    /**
     * Converts a constant name to EntityType through Guava's Enums.stringConverter, which matches
     * names exactly and case-sensitively. Example: "task" gives EntityType.task. A null input
     * converts to null, so the loop skips it and the method returns null. A name with no constant
     * makes the converter throw IllegalArgumentException.
     */
    public EntityType stringToEnum(String enumStr) {
	EntityType entityType = null;
	// Iterables.transform is lazy, so conversion, and any exception it throws, happens inside the
	// loop below.
	Iterable<EntityType> entityTypes = Iterables.transform(Lists.newArrayList(enumStr),
		Enums.stringConverter(EntityType.class));
	if (entityTypes != null) {
	    // The source list holds exactly one element, so the loop yields at most one value.
	    for (EntityType temp : entityTypes) {
		if (temp != null) {
		    entityType = temp;
		    break;
		}
	    }
	}
	return entityType;
    }

    public String getSuiteId8() {
	return suiteId8;
    }

    public void setSuiteId8(String suiteId8) {
	this.suiteId8 = suiteId8;
    }

    public String getSuiteSecret8() {
	return suiteSecret8;
    }

    public void setSuiteSecret8(String suiteSecret8) {
	this.suiteSecret8 = suiteSecret8;
    }

    public String getTemplateId8() {
	return templateId8;
    }

    public void setTemplateId8(String templateId8) {
	this.templateId8 = templateId8;
    }

    public String getTemplateId5() {
	return templateId5;
    }

    public void setTemplateId5(String templateId5) {
	this.templateId5 = templateId5;
    }

    public String getTemplateId6() {
	return templateId6;
    }

    public void setTemplateId6(String templateId6) {
	this.templateId6 = templateId6;
    }

    public String getTemplateId7() {
	return templateId7;
    }

    public void setTemplateId7(String templateId7) {
	this.templateId7 = templateId7;
    }

    /**
     * Looks up the secret paired with a suite id, or returns null for an id not listed. The map is
     * rebuilt from the current fields on every call. When two fields hold the same id, for example
     * two unconfigured suites, the later put wins, so suite 31's secret would replace suite 5's.
     */
    public String getSuiteSecret(String suiteId) {
	Map<String, String> suiteMap = Maps.newHashMap();
	suiteMap.put(suiteId1, suiteSecret1);
	suiteMap.put(suiteId2, suiteSecret2);
	suiteMap.put(suiteId3, suiteSecret3);
	suiteMap.put(addressSuiteId, addressSuiteSecret);
	suiteMap.put(suiteId5, suiteSecret5);
	suiteMap.put(suiteId6, suiteSecret6);
	suiteMap.put(suiteId7, suiteSecret7);
	suiteMap.put(suiteId8, suiteSecret8);
	suiteMap.put(suiteId9, suiteSecret9);
	suiteMap.put(suiteId10, suiteSecret10);
	suiteMap.put(suiteId11, suiteSecret11);
	suiteMap.put(suiteId12, suiteSecret12);
	suiteMap.put(suiteId13, suiteSecret13);
	suiteMap.put(suiteId14, suiteSecret14);
	suiteMap.put(suiteId15, suiteSecret15);
	suiteMap.put(suiteId16, suiteSecret16);
	suiteMap.put(suiteId17, suiteSecret17);
	suiteMap.put(suiteId18, suiteSecret18);
	suiteMap.put(suiteId19, suiteSecret19);
	suiteMap.put(suiteId20, suiteSecret20);
	suiteMap.put(suiteId21, suiteSecret21);
	suiteMap.put(suiteId22, suiteSecret22);
	suiteMap.put(suiteId23, suiteSecret23);
	suiteMap.put(suiteId24, suiteSecret24);
	suiteMap.put(suiteId25, suiteSecret25);
	suiteMap.put(suiteId26, suiteSecret26);
	suiteMap.put(suiteId27, suiteSecret27);
	suiteMap.put(suiteId28, suiteSecret28);
	suiteMap.put(suiteId29, suiteSecret29);
	suiteMap.put(suiteId30, suiteSecret30);
	suiteMap.put(suiteId31, suiteSecret31);
	return suiteMap.get(suiteId);
    }

    /**
     * Returns suites 1 and 2 for the test and production families and an empty list for every
     * other mode.
     */
    public List<String> getOldSuiteId(RunMode runMode) {
	List<String> oldSuiteIds = Lists.newArrayList();
	// The tx modes are matched by their toString text because the check uses only the isTest and
	// isProduction predicates.
	if (runMode.isTest() || runMode.isProduction() || runMode.toString().equals("txproduction")
		|| runMode.toString().equals("txgray")) {
	    oldSuiteIds.add(this.getSuiteId1());
	    oldSuiteIds.add(this.getSuiteId2());
	}
	return oldSuiteIds;
    }


    public void setCorpid(String corpid) {
	this.corpid = corpid;
    }

    public String getProviderSecret() {
	return providerSecret;
    }

    public void setProviderSecret(String providerSecret) {
	this.providerSecret = providerSecret;
    }

    /**
     * Returns the App in the suite's list whose appid equals agentId, or null when none does.
     * Example: under develop with suite 6, TASK gets appid 3, so agentId 3 returns TASK. The
     * profile must be one that getApps accepts, because the loop reads its returned list directly.
     */
    public synchronized App getApp(String profile, String suiteId, Integer agentId) {
	List<App> apps = getApps(profile, suiteId);
	for (App a : apps) {
	    // Compares against the appid that getApps has just written for this profile and suite. The
	    // match depends on that assignment running first; both methods lock this suite, so no
	    // other call writes in between.
	    if (a.getAppid() == agentId) {
		return a;
	    }
	}
	return null;
    }


    /**
     * 企业微信: App
     * 
     * @param profile
     * @param suiteId
     * @return the apps of the suite, or null for an unknown profile
     */
    public synchronized List<App> getApps(String profile, String suiteId) {
	// Same override as the module lookups, applied before the domain and appid writes below.
	if (AdapterUtils.isBetaAdapterProduction()) {
	    profile = "production";
	}
	// A profile that is known but matches no suite returns this list empty, not null. That covers
	// suites 16 to 21 outside beta and release.
	List<App> appList = Lists.newArrayList();
	// A null profile throws NullPointerException.
	switch (profile) {
	case "beta":
	case "release":
	    // Every App constant gets the domain, not only the ones returned for this suite.
	    for (App a : App.values()) {
		a.setDomain(trustHost);
	    }
	    // The branches test the configured ids in order and the first equal one wins. In beta and
	    // release each suite holds one app with appid 0.
	    if (suiteId1.equals(suiteId)) {
		App.BLOG.setAppid(0);
		appList.add(App.BLOG);
	    } else if (suiteId2.equals(suiteId)) {
		App.WORKREPORT.setAppid(0);
		appList.add(App.WORKREPORT);
	    } else if (suiteId3.equals(suiteId)) {
		App.WORKFLOW.setAppid(0);
		appList.add(App.WORKFLOW);
	    } else if (suiteId5.equals(suiteId)) {
		App.TIMECARD.setAppid(0);
		appList.add(App.TIMECARD);
	    } else if (suiteId6.equals(suiteId)) {
		App.CLOUDOFFICE.setAppid(0);
		appList.add(App.CLOUDOFFICE);
	    } else if (suiteId7.equals(suiteId)) {
		App.ROOM.setAppid(0);
		appList.add(App.ROOM);
	    } else if (suiteId8.equals(suiteId)) {
		App.SALARYBILL.setAppid(0);
		appList.add(App.SALARYBILL);
	    } else if (suiteId9.equals(suiteId)) {
		App.VOICEOFFICE.setAppid(0);
		appList.add(App.VOICEOFFICE);
	    } else if (suiteId10.equals(suiteId)) {
		App.TASK.setAppid(0);
		appList.add(App.TASK);
	    } else if (suiteId11.equals(suiteId)) {
		App.CALENDAR.setAppid(0);
		appList.add(App.CALENDAR);
	    } else if (suiteId12.equals(suiteId)) {
		App.MAINLINE.setAppid(0);
		appList.add(App.MAINLINE);
	    } else if (suiteId13.equals(suiteId)) {
		App.DOCUMENT.setAppid(0);
		appList.add(App.DOCUMENT);
	    } else if (suiteId14.equals(suiteId)) {
		App.KPI.setAppid(0);
		appList.add(App.KPI);
	    } else if (suiteId15.equals(suiteId)) {
		App.APPLYCUSTOM.setAppid(0);
		appList.add(App.APPLYCUSTOM);
	    } else if (suiteId16.equals(suiteId)) {
		App.FORMDATAREPORT.setAppid(0);
		appList.add(App.FORMDATAREPORT);
	    } else if (suiteId17.equals(suiteId)) {
		App.PLACARD.setAppid(0);
		appList.add(App.PLACARD);
	    } else if (suiteId18.equals(suiteId)) {
		App.ORGNIZITION.setAppid(0);
		appList.add(App.ORGNIZITION);
	    } else if (suiteId19.equals(suiteId)) {
		App.CRM.setAppid(0);
		appList.add(App.CRM);
	    } else if (suiteId20.equals(suiteId)) {
		App.SIGNORDER.setAppid(0);
		appList.add(App.SIGNORDER);
	    } else if (suiteId21.equals(suiteId)) {
		App.COSTSUBMIT.setAppid(0);
		appList.add(App.COSTSUBMIT);
	    } else if (suiteId22.equals(suiteId)) {
		App.INC.setAppid(0);
		appList.add(App.INC);
	    } else if (suiteId23.equals(suiteId)) {
		App.ODOC.setAppid(0);
		appList.add(App.ODOC);
	    } else if (suiteId24.equals(suiteId)) {
		App.COWORK.setAppid(0);
		appList.add(App.COWORK);
	    } else if (suiteId25.equals(suiteId)) {
		App.SCRM.setAppid(0);
		appList.add(App.SCRM);
	    } else if (suiteId26.equals(suiteId)) {
		App.HRSA.setAppid(0);
		appList.add(App.HRSA);
	    } else if (suiteId27.equals(suiteId)) {
		App.OKR.setAppid(0);
		appList.add(App.OKR);
	    } else if (suiteId28.equals(suiteId)) {
		App.CUSTOMERSERVICE.setAppid(0);
		appList.add(App.CUSTOMERSERVICE);
	    } else if (suiteId29.equals(suiteId)) {
		App.EBAPPPUR.setAppid(0);
		appList.add(App.EBAPPPUR);
	    } else if (suiteId30.equals(suiteId)) {
		App.EBAPPMFG.setAppid(0);
		appList.add(App.EBAPPMFG);
	    } else if (suiteId31.equals(suiteId)) {
		App.PURCHASE.setAppid(0);
		appList.add(App.PURCHASE);
	    }
	    break;
	case "develop":
	case "wechattest":
	case "third":
	    // Writes one of two fixed hosts into every App constant. Only third gets its own host.
	    for (App a : App.values()) {
		if (profile.equals("third")) {
		    a.setDomain("third.example");
		} else {
		    a.setDomain("dev.example:9080");
		}
	    }
	    // App values are shared enum constants, so later calls rewrite these appids. Example:
	    // develop with suite 1 sets BLOG to 2, then a call with suite 5 sets BLOG to 1, and the
	    // earlier list now shows 1 too.
	    if (suiteId1.equals(suiteId)) {
		App.TASK.setAppid(1);
		App.BLOG.setAppid(2);
		App.MAINLINE.setAppid(3);
		App.DOCUMENT.setAppid(4);
		App.WORKFLOW.setAppid(5);
		appList.add(App.TASK);
		appList.add(App.BLOG);
		appList.add(App.MAINLINE);
		appList.add(App.DOCUMENT);
		appList.add(App.WORKFLOW);
	    } else if (suiteId2.equals(suiteId)) {
		App.PLACARD.setAppid(1);
		App.WORKREPORT.setAppid(2);
		App.CUSTOMER.setAppid(3);
		App.ORGNIZITION.setAppid(4);
		App.CALENDAR.setAppid(5);
		appList.add(App.PLACARD);
		appList.add(App.WORKREPORT);
		appList.add(App.CUSTOMER);
		appList.add(App.ORGNIZITION);
		appList.add(App.CALENDAR);
	    } else if (suiteId3.equals(suiteId)) {
		// The list order differs from the appid order: PRODUCTION has appid 9 but is added sixth.
		App.GLOBALSEARCH.setAppid(1);
		App.TIMECARD.setAppid(2);
		App.SALARYBILL.setAppid(3);
		App.COLLECTION.setAppid(4);
		App.FORMDATAREPORT.setAppid(5);
		App.CLUE.setAppid(6);
		App.COMPETITOR.setAppid(7);
		App.SALECHANCE.setAppid(8);
		App.PRODUCTION.setAppid(9);
		appList.add(App.GLOBALSEARCH);
		appList.add(App.TIMECARD);
		appList.add(App.SALARYBILL);
		appList.add(App.COLLECTION);
		appList.add(App.FORMDATAREPORT);
		appList.add(App.PRODUCTION);
		appList.add(App.COMPETITOR);
		appList.add(App.SALECHANCE);
		appList.add(App.CLUE);
	    } else if (suiteId5.equals(suiteId)) {
		// Appids jump from 3 to 5 because PLACARD gets 5 and nothing here gets 4.
		App.BLOG.setAppid(1);
		App.WORKREPORT.setAppid(2);
		App.WORKFLOW.setAppid(3);
		App.PLACARD.setAppid(5);
		App.TIMECARD.setAppid(6);
		App.CLOUDOFFICE.setAppid(7);
		appList.add(App.BLOG);
		appList.add(App.WORKREPORT);
		appList.add(App.WORKFLOW);
		appList.add(App.PLACARD);
		appList.add(App.TIMECARD);
		appList.add(App.CLOUDOFFICE);
	    } else if (suiteId6.equals(suiteId)) {
		App.CALENDAR.setAppid(1);
		App.MAINLINE.setAppid(2);
		App.TASK.setAppid(3);
		App.DOCUMENT.setAppid(4);
		appList.add(App.CALENDAR);
		appList.add(App.MAINLINE);
		appList.add(App.TASK);
		appList.add(App.DOCUMENT);
	    } else if (suiteId7.equals(suiteId)) {
		App.CRM.setAppid(1);
		appList.add(App.CRM);
	    } else if (suiteId8.equals(suiteId)) {
		// KPI gets 3 and nothing here gets 2.
		App.SALARYBILL.setAppid(1);
		App.KPI.setAppid(3);
		appList.add(App.SALARYBILL);
		appList.add(App.KPI);
	    } else if (suiteId9.equals(suiteId)) {
		App.FORMDATAREPORT.setAppid(1);
		App.ORGNIZITION.setAppid(2);
		App.PLACARD.setAppid(3);
		appList.add(App.FORMDATAREPORT);
		appList.add(App.ORGNIZITION);
		appList.add(App.PLACARD);
	    } else if (suiteId10.equals(suiteId)) {
		// From suite 10 onward each suite holds one app with appid 0.
		App.VOICEOFFICE.setAppid(0);
		appList.add(App.VOICEOFFICE);
	    } else if (suiteId11.equals(suiteId)) {
		App.APPLYCUSTOM.setAppid(0);
		appList.add(App.APPLYCUSTOM);
	    } else if (suiteId12.equals(suiteId)) {
		App.ROOM.setAppid(0);
		appList.add(App.ROOM);
	    } else if (suiteId13.equals(suiteId)) {
		App.SAP.setAppid(0);
		appList.add(App.SAP);
	    } else if (suiteId14.equals(suiteId)) {
		App.SIGNORDER.setAppid(0);
		appList.add(App.SIGNORDER);
	    } else if (suiteId15.equals(suiteId)) {
		App.COSTSUBMIT.setAppid(0);
		appList.add(App.COSTSUBMIT);
	    } else if (suiteId22.equals(suiteId)) {
		App.INC.setAppid(0);
		appList.add(App.INC);
	    } else if (suiteId23.equals(suiteId)) {
		App.ODOC.setAppid(0);
		appList.add(App.ODOC);
	    } else if (suiteId24.equals(suiteId)) {
		App.COWORK.setAppid(0);
		appList.add(App.COWORK);
	    } else if (suiteId25.equals(suiteId)) {
		App.SCRM.setAppid(0);
		appList.add(App.SCRM);
	    } else if (suiteId26.equals(suiteId)) {
		App.HRSA.setAppid(0);
		appList.add(App.HRSA);
	    } else if (suiteId27.equals(suiteId)) {
		App.OKR.setAppid(0);
		appList.add(App.OKR);
	    } else if (suiteId28.equals(suiteId)) {
		App.CUSTOMERSERVICE.setAppid(0);
		appList.add(App.CUSTOMERSERVICE);
	    } else if (suiteId29.equals(suiteId)) {
		App.EBAPPPUR.setAppid(0);
		appList.add(App.EBAPPPUR);
	    } else if (suiteId30.equals(suiteId)) {
		App.EBAPPMFG.setAppid(0);
		appList.add(App.EBAPPMFG);
	    } else if (suiteId31.equals(suiteId)) {
		App.PURCHASE.setAppid(0);
		appList.add(App.PURCHASE);
	    }
	    break;
	case "test":
	case "production":
	case "txproduction":
	case "txgray":
	    // Same domain source as beta and release.
	    for (App a : App.values()) {
		a.setDomain(trustHost);
	    }
	    // Suite 1 carries twelve apps here, appids 2 to 8 and 11 to 15, with nothing at 9 or 10.
	    if (suiteId1.equals(suiteId)) {
		App.TASK.setAppid(2);
		App.BLOG.setAppid(3);
		App.MAINLINE.setAppid(4);
		App.DOCUMENT.setAppid(5);
		App.WORKFLOW.setAppid(6);
		App.PLACARD.setAppid(7);
		App.WORKREPORT.setAppid(8);
		App.CUSTOMER.setAppid(11);
		App.ORGNIZITION.setAppid(12);
		App.CALENDAR.setAppid(13);
		App.GLOBALSEARCH.setAppid(14);
		App.TIMECARD.setAppid(15);
		appList.add(App.TASK);
		appList.add(App.BLOG);
		appList.add(App.MAINLINE);
		appList.add(App.DOCUMENT);
		appList.add(App.WORKFLOW);
		appList.add(App.PLACARD);
		appList.add(App.WORKREPORT);
		appList.add(App.CUSTOMER);
		appList.add(App.ORGNIZITION);
		appList.add(App.CALENDAR);
		appList.add(App.GLOBALSEARCH);
		appList.add(App.TIMECARD);
	    } else if (suiteId2.equals(suiteId)) {
		// As with suite 3 in development, the add order, ending with PRODUCTION, differs from the
		// appid order.
		App.SALARYBILL.setAppid(1);
		App.COLLECTION.setAppid(2);
		App.FORMDATAREPORT.setAppid(3);
		App.CLUE.setAppid(4);
		App.COMPETITOR.setAppid(5);
		App.PRODUCTION.setAppid(6);
		App.SALECHANCE.setAppid(7);
		appList.add(App.SALARYBILL);
		appList.add(App.COLLECTION);
		appList.add(App.FORMDATAREPORT);
		appList.add(App.CLUE);
		appList.add(App.COMPETITOR);
		appList.add(App.SALECHANCE);
		appList.add(App.PRODUCTION);
	    } else if (suiteId5.equals(suiteId)) {
		App.BLOG.setAppid(1);
		App.WORKREPORT.setAppid(2);
		App.WORKFLOW.setAppid(3);
		App.PLACARD.setAppid(5);
		App.TIMECARD.setAppid(6);
		App.CLOUDOFFICE.setAppid(7);
		appList.add(App.BLOG);
		appList.add(App.WORKREPORT);
		appList.add(App.WORKFLOW);
		appList.add(App.PLACARD);
		appList.add(App.TIMECARD);
		appList.add(App.CLOUDOFFICE);
	    } else if (suiteId6.equals(suiteId)) {
		App.CALENDAR.setAppid(1);
		App.MAINLINE.setAppid(2);
		App.TASK.setAppid(3);
		App.DOCUMENT.setAppid(4);
		appList.add(App.CALENDAR);
		appList.add(App.MAINLINE);
		appList.add(App.TASK);
		appList.add(App.DOCUMENT);
	    } else if (suiteId7.equals(suiteId)) {
		App.CRM.setAppid(1);
		appList.add(App.CRM);
	    } else if (suiteId8.equals(suiteId)) {
		App.SALARYBILL.setAppid(1);
		App.KPI.setAppid(3);
		appList.add(App.SALARYBILL);
		appList.add(App.KPI);
	    } else if (suiteId9.equals(suiteId)) {
		App.FORMDATAREPORT.setAppid(1);
		App.ORGNIZITION.setAppid(2);
		App.PLACARD.setAppid(3);
		appList.add(App.FORMDATAREPORT);
		appList.add(App.ORGNIZITION);
		appList.add(App.PLACARD);
	    } else if (suiteId10.equals(suiteId)) {
		App.VOICEOFFICE.setAppid(0);
		appList.add(App.VOICEOFFICE);
	    } else if (suiteId11.equals(suiteId)) {
		App.APPLYCUSTOM.setAppid(0);
		appList.add(App.APPLYCUSTOM);
	    } else if (suiteId12.equals(suiteId)) {
		App.ROOM.setAppid(0);
		appList.add(App.ROOM);
	    } else if (suiteId13.equals(suiteId)) {
		App.SAP.setAppid(0);
		appList.add(App.SAP);
	    } else if (suiteId14.equals(suiteId)) {
		App.SIGNORDER.setAppid(0);
		appList.add(App.SIGNORDER);
	    } else if (suiteId15.equals(suiteId)) {
		App.COSTSUBMIT.setAppid(0);
		appList.add(App.COSTSUBMIT);
	    } else if (suiteId22.equals(suiteId)) {
		App.INC.setAppid(0);
		appList.add(App.INC);
	    } else if (suiteId23.equals(suiteId)) {
		App.ODOC.setAppid(0);
		appList.add(App.ODOC);
	    } else if (suiteId24.equals(suiteId)) {
		App.COWORK.setAppid(0);
		appList.add(App.COWORK);
	    } else if (suiteId25.equals(suiteId)) {
		App.SCRM.setAppid(0);
		appList.add(App.SCRM);
	    } else if (suiteId26.equals(suiteId)) {
		App.HRSA.setAppid(0);
		appList.add(App.HRSA);
	    } else if (suiteId27.equals(suiteId)) {
		App.OKR.setAppid(0);
		appList.add(App.OKR);
	    } else if (suiteId28.equals(suiteId)) {
		App.CUSTOMERSERVICE.setAppid(0);
		appList.add(App.CUSTOMERSERVICE);
	    } else if (suiteId29.equals(suiteId)) {
		App.EBAPPPUR.setAppid(0);
		appList.add(App.EBAPPPUR);
	    } else if (suiteId30.equals(suiteId)) {
		App.EBAPPMFG.setAppid(0);
		appList.add(App.EBAPPMFG);
	    } else if (suiteId31.equals(suiteId)) {
		App.PURCHASE.setAppid(0);
		appList.add(App.PURCHASE);
	    }
	    break;
	// Unknown profiles return before any App constant is touched.
	default:
	    return null;
	}
	return appList;
    }


    /**
     * Returns a suite id by zero-based position, or null when i is at or past the list size.
     * Negative i throws IndexOutOfBoundsException. The positions follow the adds below: 0 is suite
     * 1, 1 is suite 2, 2 is suite 3, 3 is the address-book suite, 4 is suite 5, and 30 is suite 31,
     * for SUITE_COUNT (31) entries in all.
     */
    public String getSuiteId(int i) {
	// Built afresh from the fields each call, so setter changes are seen on the next call.
	List<String> suiteIds = Lists.newArrayList();
	suiteIds.add(suiteId1);
	suiteIds.add(suiteId2);
	suiteIds.add(suiteId3);
	suiteIds.add(addressSuiteId);
	suiteIds.add(suiteId5);
	suiteIds.add(suiteId6);
	suiteIds.add(suiteId7);
	suiteIds.add(suiteId8);
	suiteIds.add(suiteId9);
	suiteIds.add(suiteId10);
	suiteIds.add(suiteId11);
	suiteIds.add(suiteId12);
	suiteIds.add(suiteId13);
	suiteIds.add(suiteId14);
	suiteIds.add(suiteId15);
	suiteIds.add(suiteId16);
	suiteIds.add(suiteId17);
	suiteIds.add(suiteId18);
	suiteIds.add(suiteId19);
	suiteIds.add(suiteId20);
	suiteIds.add(suiteId21);
	suiteIds.add(suiteId22);
	suiteIds.add(suiteId23);
	suiteIds.add(suiteId24);
	suiteIds.add(suiteId25);
	suiteIds.add(suiteId26);
	suiteIds.add(suiteId27);
	suiteIds.add(suiteId28);
	suiteIds.add(suiteId29);
	suiteIds.add(suiteId30);
	suiteIds.add(suiteId31);
	// Only an index that is too high gets null. Callers counting up from 0 should stop at 30.
	if (suiteIds.size() > i) {
	    return suiteIds.get(i);
	}
	return null;
    }

    /**
     * Returns a fixed key name for suites 28 to 31 and null for any other suite. suiteId must be
     * non-null, since equals is called on it. The ids are tested in order 28, 29, 30, 31.
     */
    public String getAppIdByEnvironment(String profile, String suiteId) {
	if (suiteId.equals(suiteId28)) {
	    return "APP_ID_CUSTOMER_SERVICE";
	} else if (suiteId.equals(suiteId29)) {
	    // Only these four profiles give a key. Any other profile leaves the switch and returns
	    // null, and a null profile throws NullPointerException here.
	    switch (profile) {
	    case "test":
		return "APP_ID_EBAPPPUR_TEST";
	    case "release":
		return "APP_ID_EBAPPPUR_RELEASE";
	    case "beta":
		return "APP_ID_EBAPPPUR_BETA";
	    case "txproduction":
		return "APP_ID_EBAPPPUR_TXPRODUCTION";
	    }
	} else if (suiteId.equals(suiteId30)) {
	    // The four profiles share one key for suite 30.
	    switch (profile) {
	    case "test":
	    case "release":
	    case "beta":
	    case "txproduction":
		return "APP_ID_EBAPPMFG";
	    }
	} else if (suiteId.equals(suiteId31)) {
	    return "APP_ID_PURCHASE";
	}
	return null;
    }

    public String[] getAppIds() {
	return appIds;
    }

    public void setAppIds(String[] appIds) {
	this.appIds = appIds;
    }

    /**
     * Has no setter, so the value always comes from the property.
     */
    public String getAesKey() {
	return aesKey;
    }

    public String getToken() {
	return token;
    }

    public String getSuiteId1() {
	return suiteId1;
    }

    /**
     * Takes effect on the next lookup, since getSuiteSecret, getSuiteId and the getApps branches
     * all read the field when called.
     */
    public void setSuiteId1(String suiteId1) {
	this.suiteId1 = suiteId1;
    }

    public String getSuiteSecret1() {
	return suiteSecret1;
    }

    public void setSuiteSecret1(String suiteSecret1) {
	this.suiteSecret1 = suiteSecret1;
    }

    public String getSuiteId2() {
	return suiteId2;
    }

    public void setSuiteId2(String suiteId2) {
	this.suiteId2 = suiteId2;
    }

    public String getSuiteSecret2() {
	return suiteSecret2;
    }

    public void setSuiteSecret2(String suiteSecret2) {
	this.suiteSecret2 = suiteSecret2;
    }


    public String getSuiteId6() {
	return suiteId6;
    }

    public void setSuiteId6(String suiteId6) {
	this.suiteId6 = suiteId6;
    }

    public String getSuiteSecret6() {
	return suiteSecret6;
    }

    public void setSuiteSecret6(String suiteSecret6) {
	this.suiteSecret6 = suiteSecret6;
    }

    public String getSuiteId7() {
	return suiteId7;
    }

    public void setSuiteId7(String suiteId7) {
	this.suiteId7 = suiteId7;
    }

    public String getSuiteSecret7() {
	return suiteSecret7;
    }

    public void setSuiteSecret7(String suiteSecret7) {
	this.suiteSecret7 = suiteSecret7;
    }

    public String getSuiteId3() {
	return suiteId3;
    }

    public void setSuiteId3(String suiteId3) {
	this.suiteId3 = suiteId3;
    }

    public String getSuiteSecret3() {
	return suiteSecret3;
    }

    public void setSuiteSecret3(String suiteSecret3) {
	this.suiteSecret3 = suiteSecret3;
    }

    /**
     * Returns the injected value unless setCorpid has replaced it.
     */
    public String getCorpid() {
	return corpid;
    }

    public String getAddressSuiteId() {
	return addressSuiteId;
    }

    /**
     * Changes what every module table returns for addressbook and which key getSuiteSecret pairs
     * with addressSuiteSecret.
     */
    public void setAddressSuiteId(String addressSuiteId) {
	this.addressSuiteId = addressSuiteId;
    }

    public String getAddressSuiteSecret() {
	return addressSuiteSecret;
    }

    public void setAddressSuiteSecret(String addressSuiteSecret) {
	this.addressSuiteSecret = addressSuiteSecret;
    }

    public String getSuiteId5() {
	return suiteId5;
    }

    public void setSuiteId5(String suiteId5) {
	this.suiteId5 = suiteId5;
    }

    public String getSuiteSecret5() {
	return suiteSecret5;
    }

    public void setSuiteSecret5(String suiteSecret5) {
	this.suiteSecret5 = suiteSecret5;
    }

    /**
     * Writes addressBookSuiteId, which is separate from addressSuiteId, the field the lookups
     * read.
     */
    public void setAddressBookSuiteId(String addressBookSuiteId) {
	this.addressBookSuiteId = addressBookSuiteId;
    }

    public String getSuiteId9() {
	return suiteId9;
    }

    public void setSuiteId9(String suiteId9) {
	this.suiteId9 = suiteId9;
    }

    public String getSuiteSecret9() {
	return suiteSecret9;
    }

    public void setSuiteSecret9(String suiteSecret9) {
	this.suiteSecret9 = suiteSecret9;
    }

    public String getTemplateId9() {
	return templateId9;
    }

    public void setTemplateId9(String templateId9) {
	this.templateId9 = templateId9;
    }

    public String getTemplateId10() {
	return templateId10;
    }

    public void setTemplateId10(String templateId10) {
	this.templateId10 = templateId10;
    }

    public String getSuiteId10() {
	return suiteId10;
    }

    public void setSuiteId10(String suiteId10) {
	this.suiteId10 = suiteId10;
    }

    public String getSuiteSecret10() {
	return suiteSecret10;
    }

    public void setSuiteSecret10(String suiteSecret10) {
	this.suiteSecret10 = suiteSecret10;
    }

    public String getTemplateId11() {
	return templateId11;
    }

    public void setTemplateId11(String templateId11) {
	this.templateId11 = templateId11;
    }

    public String getSuiteId11() {
	return suiteId11;
    }

    public void setSuiteId11(String suiteId11) {
	this.suiteId11 = suiteId11;
    }

    public String getSuiteSecret11() {
	return suiteSecret11;
    }

    public void setSuiteSecret11(String suiteSecret11) {
	this.suiteSecret11 = suiteSecret11;
    }

    /**
     * getTemplateIdByModule returns this template for applycustom.
     */
    public String getTemplateId12() {
	return templateId12;
    }

    public void setTemplateId12(String templateId12) {
	this.templateId12 = templateId12;
    }

    public String getSuiteId12() {
	return suiteId12;
    }

    public void setSuiteId12(String suiteId12) {
	this.suiteId12 = suiteId12;
    }

    public String getSuiteSecret12() {
	return suiteSecret12;
    }

    public void setSuiteSecret12(String suiteSecret12) {
	this.suiteSecret12 = suiteSecret12;
    }

    public String getTemplateId13() {
	return templateId13;
    }

    public void setTemplateId13(String templateId13) {
	this.templateId13 = templateId13;
    }

    public String getSuiteId13() {
	return suiteId13;
    }

    public void setSuiteId13(String suiteId13) {
	this.suiteId13 = suiteId13;
    }

    public String getSuiteSecret13() {
	return suiteSecret13;
    }

    public void setSuiteSecret13(String suiteSecret13) {
	this.suiteSecret13 = suiteSecret13;
    }

    public String getSuiteId14() {
	return suiteId14;
    }

    public void setSuiteId14(String suiteId14) {
	this.suiteId14 = suiteId14;
    }

    public String getSuiteSecret14() {
	return suiteSecret14;
    }

    public void setSuiteSecret14(String suiteSecret14) {
	this.suiteSecret14 = suiteSecret14;
    }

    public String getSuiteId15() {
	return suiteId15;
    }

    public void setSuiteId15(String suiteId15) {
	this.suiteId15 = suiteId15;
    }

    public String getSuiteSecret15() {
	return suiteSecret15;
    }

    public void setSuiteSecret15(String suiteSecret15) {
	this.suiteSecret15 = suiteSecret15;
    }

    public String getSuiteId16() {
	return suiteId16;
    }

    public void setSuiteId16(String suiteId16) {
	this.suiteId16 = suiteId16;
    }

    public String getSuiteSecret16() {
	return suiteSecret16;
    }

    public void setSuiteSecret16(String suiteSecret16) {
	this.suiteSecret16 = suiteSecret16;
    }

    public String getSuiteId17() {
	return suiteId17;
    }

    public void setSuiteId17(String suiteId17) {
	this.suiteId17 = suiteId17;
    }

    public String getSuiteSecret17() {
	return suiteSecret17;
    }

    public void setSuiteSecret17(String suiteSecret17) {
	this.suiteSecret17 = suiteSecret17;
    }

    public String getSuiteId18() {
	return suiteId18;
    }

    public void setSuiteId18(String suiteId18) {
	this.suiteId18 = suiteId18;
    }

    public String getSuiteSecret18() {
	return suiteSecret18;
    }

    public void setSuiteSecret18(String suiteSecret18) {
	this.suiteSecret18 = suiteSecret18;
    }

    public String getSuiteId19() {
	return suiteId19;
    }

    public void setSuiteId19(String suiteId19) {
	this.suiteId19 = suiteId19;
    }

    public String getSuiteSecret19() {
	return suiteSecret19;
    }

    public void setSuiteSecret19(String suiteSecret19) {
	this.suiteSecret19 = suiteSecret19;
    }

    /**
     * getTemplateIdByModule maps signorder to templateId15, not this field.
     */
    public String getTemplateId14() {
	return templateId14;
    }

    public void setTemplateId14(String templateId14) {
	this.templateId14 = templateId14;
    }

    public String getSuiteId20() {
	return suiteId20;
    }

    public void setSuiteId20(String suiteId20) {
	this.suiteId20 = suiteId20;
    }

    public String getSuiteSecret20() {
	return suiteSecret20;
    }

    public void setSuiteSecret20(String suiteSecret20) {
	this.suiteSecret20 = suiteSecret20;
    }

    /**
     * getTemplateIdByModule returns this template for signorder.
     */
    public String getTemplateId15() {
	return templateId15;
    }

    public void setTemplateId15(String templateId15) {
	this.templateId15 = templateId15;
    }

    public String getSuiteId21() {
	return suiteId21;
    }

    public void setSuiteId21(String suiteId21) {
	this.suiteId21 = suiteId21;
    }

    public String getSuiteSecret21() {
	return suiteSecret21;
    }

    public void setSuiteSecret21(String suiteSecret21) {
	this.suiteSecret21 = suiteSecret21;
    }

    /**
     * getTemplateIdByModule returns this template for costsubmit.
     */
    public String getTemplateId16() {
	return templateId16;
    }

    public void setTemplateId16(String templateId16) {
	this.templateId16 = templateId16;
    }
}
