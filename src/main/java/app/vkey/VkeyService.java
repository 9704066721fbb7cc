/*
 * Declares two remote operations, each tied by an OperationType annotation to its operation name:
 * fetching an app list for a token and reporting a static data request.
 */
package app.vkey;

import app.vkey.model.AppListResult;
import app.vkey.model.StaticDataReport;

import app.vkey.request.StaticDataRequest;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface VkeyService {

    @OperationType("alipay.security.vkeyDFP.appList.get")
    public AppListResult queryAppList(String token);

    @OperationType("alipay.security.vkeyDFP.staticData.report")
    public StaticDataReport reportStaticData(StaticDataRequest request);

}
