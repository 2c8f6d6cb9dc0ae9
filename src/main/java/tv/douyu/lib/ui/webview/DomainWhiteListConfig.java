package tv.douyu.lib.ui.webview;

import com.alibaba.fastjson.JSON;
import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;

import tv.douyu.lib.ui.webview.model.DomainWhiteList;
import tv.douyu.misc.helper.SpHelper;

/**
 * Static config "h5_domain_list": the hosts whose pages may call the bridge's protected methods,
 * kept where WebUtils.isDomainAllowed reads them.
 */
@ConfigInit(initConfigKey = WebUtils.DOMAIN_LIST_KEY)
public class DomainWhiteListConfig extends BaseStaticConfigInit<DomainWhiteList> {

    @Override
    public void onStart() {
    }

    @Override
    public void onDataLoaded(DomainWhiteList data) {
        setValue(data);
        new SpHelper().putString(WebUtils.DOMAIN_LIST_KEY, JSON.toJSONString(data));
        // a list read before this one arrived is replaced at once
        WebUtils.domainWhiteList = data;
    }
}
