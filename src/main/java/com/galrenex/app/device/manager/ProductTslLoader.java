/*
 * Loads a product's property model by sending two requests at once: one for the product TSL
 * definition and one for business attributes. Each request's callback either adds its parsed
 * results to a shared list (productModels or businessValues) or stores an error, and then calls
 * tryFinish. tryFinish delivers the first stored error once through the listener. Otherwise it
 * calls onSuccess with the merged list when the second successful completion is counted. Loaders
 * are made through Builder and run with start; nothing resets the counters or lists, so each
 * instance runs one load.
 */
package com.galrenex.app.device.manager;

import listener.ProductLoadListener;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrenex.app.device.bean.BusinessValue;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ListConverter;
import com.galrenex.app.device.utils.ModelParser;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.device.utils.TslCacheUtils;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecError;

import app.log.Logger;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTslLoader {
    /**
     * A non-null value means that request failed; tryFinish checks the product error before the
     * business error.
     */
    private Throwable productTslError;
    private Throwable businessError;

    /**
     * Counts only calls to tryFinish that found no stored error; reaching 2 triggers onSuccess.
     */
    protected AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Only the first caller to see 0 here delivers onError, so the listener gets at most one error
     * even if both requests fail.
     */
    protected AtomicInteger errorGuard = new AtomicInteger(0);

    /**
     * Filled by the two request callbacks and merged by ListConverter.convert once both have
     * completed.
     */
    private List<ModelBasic> productModels =new ArrayList<>();
    private List<BusinessValue> businessValues=new ArrayList<>();

    protected String productKey;

    protected String deviceKey;
    protected String moduleId;
    protected String deviceName;

    private ProductLoadListener callback;

    List<String> attributeKeys;
    List<String>  attributeValues;

    /**
     * 0 keeps every parsed model; any other value keeps only models matching the filter keys
     * parsed from the same response.
     */
    private int filterType;
    protected ProductTslLoader(Builder   builder) {
        this.productKey = builder.productKey2;
        this.deviceKey = builder.deviceKey;
        this.moduleId = builder.moduleId;
        this.deviceName =  builder.deviceName;
        this.callback = builder.callback;
        this.attributeKeys=builder.attributeKeys;
        this.attributeValues=builder.attributeValues;
        this.filterType=builder.filterType;
    }

    private void loadProductTsl() {
        IDevService service = ServiceManager.getInstance().get(IDevService.class);

        // Only a code of 200 with a non-empty data object adds models; 200 with missing or empty
        // data adds nothing and stores no error, so it still completes as a success with no
        // product models.
        service.queryProductTSLWithCache(QuecBaseApp.getInstance(), productKey, new IHttpCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && data.length() > 0) {

                            // Marked as cached as soon as a non-empty data object arrives, even if
                            // the parsing below throws.
                            TslCacheUtils.markCached(productKey);

                            List<ModelBasic> modelBasics=new ArrayList<>();
                            if(filterType!=0){
                                List<ModelBasic> modelBasics1= ModelParser.parseModels(data);
                                List<String> filterKeys = ModelParser.parseFilterKeys(data);

                                 modelBasics=  TslCacheUtils.filterModels(modelBasics1,filterKeys);
                            }else{
                                modelBasics=   ModelParser.parseModels(data);
                            }

                            if (!modelBasics.isEmpty()) {
                                productModels.addAll(modelBasics);
                            }
                        }
                    } else {
                        // The server's code and msg are kept in a QuecError so onError can pass
                        // them on.
                        String msg = jsonObject.optString("msg");
                        productTslError = new QuecError(code, msg);
                    }

                } catch (Exception e) {
                    // Any parse or conversion exception is logged and stored as a product error,
                    // so the whole load fails rather than succeeding with partial data.
                    Logger.log("DeviceServiceImp----getProductTslcache", e.toString());
                    productTslError = new Throwable("");
                }
                // Runs after every outcome, so this request makes exactly one tryFinish call.
                tryFinish();
            }

            @Override
            public void onError(Throwable e) {
                productTslError = e;
                tryFinish();
            }
        });

    }




    private void loadBusinessAttributes() {

        IDevService service = ServiceManager.getInstance().get(IDevService.class);

        // Uses the device, module and attribute filters taken from the Builder, any of which may
        // be null if never set.
        service.queryBusinessAttributesWithCache(QuecBaseApp.getInstance(),attributeKeys, productKey, deviceKey, attributeValues,  deviceName,moduleId, new IHttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Logger.log("deviceModelRequest","queryBusinessAttributesWithCache onSuccess");
                try {
                    // An empty body or empty JSON object adds nothing and stores no error, so it
                    // counts as a completed request.
                    if (!TextUtils.isEmpty(s)) {

                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.length() > 0) {
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null && data.has("customizeTslInfo")) {
                                    JSONArray customizeTslInfo = data.optJSONArray("customizeTslInfo");

                                    Type type=new TypeToken<List<BusinessValue>>(){}.getType();
                                    List<BusinessValue> values=new ArrayList<>();
                                    // A null or empty customizeTslInfo leaves values as an empty
                                    // list, so the addAll below adds nothing.
                                    if (customizeTslInfo != null && customizeTslInfo.length()  >0) {

                                        Gson gson = new Gson();
                                        values = gson.fromJson(customizeTslInfo.toString(), type);

                                    }

                                    businessValues.addAll(values);
                                }
                            } else {
                                String msg = jsonObject.optString("msg");
                                int ret = jsonObject.optInt("code", 0);
                                // 5041 表示没有业务属性数据，不作为错误处理
                                if (ret == 5041) {
                                    Logger.log("deviceModelRequest","getBusinessAttributesWithCache no data");
                                }else{
                                    businessError = new QuecError(code, msg);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log("DeviceServiceImp----getProductTslcache", e.toString());
                    businessError = new Throwable("");
                }
                tryFinish();
            }

            @Override
            public void onError(Throwable e) {
                businessError = e;
                tryFinish();
            }
        });
    }


    /**
     * Example: if business attributes succeed first, completedCount becomes 1; if the product
     * request then fails, errorGuard goes 0 to 1 and onError fires, so onSuccess is never called.
     * If both succeed, the second call raises the count to 2 and builds the result.
     */
    private void tryFinish() {

        // 先处理错误
        if (productTslError != null) {
            if (errorGuard.getAndIncrement() == 0) {
                callback.onError(productTslError);
            }
            return;
        } else if (businessError != null) {
            if (errorGuard.getAndIncrement() == 0) {
                callback.onError(businessError);
            }
            return;
        }

        // 两个请求都完成后才回调成功
        List<QuecProductTSLPropertyModel> list=new ArrayList<>();
        if (completedCount.incrementAndGet() == 2) {
            try {
                // A conversion failure is only logged; list stays empty and onSuccess still fires
                // with no models.
                list =ListConverter.convert(productModels,businessValues);
            } catch (Exception e) {
                Logger.log("DeviceServiceImp----getProductTslcache",e.toString());
            }
            List<QuecProductTSLPropertyModel> models=new ArrayList<>();
            for (QuecProductTSLPropertyModel property:list) {
                models.add(property);
            }
            callback.onSuccess(models);
        }
    }

    /**
     * Both requests start back to back and may finish in either order; the callback must be set on
     * the Builder, since each outcome calls it.
     */
    public void start( ) {


        loadProductTsl();
        loadBusinessAttributes();

    }


    /**
     * Fields that are not set stay null, and filterType defaults to 0, meaning no filtering.
     */
    public static final class Builder {
        String productKey2;
        String deviceKey;
        String moduleId;
        String deviceName;
        List<String> attributeKeys;
        List<String> attributeValues;
        ProductLoadListener callback;

        // filterType：0不过滤，非0过滤
        int filterType;

        public Builder setProductKey(String productKey) {
            this.productKey2 = productKey;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setAttributeKeys(List<String> attributeKeys) {
            this.attributeKeys = attributeKeys;
            return this;
        }

        public Builder setAttributeValues(List<String> attributeValues) {
            this.attributeValues = attributeValues;
            return this;
        }

        public Builder setCallback(ProductLoadListener callback) {
            this.callback = callback;
            return this;
        }

        public ProductTslLoader build() {
            return new ProductTslLoader(this);
        }

        public Builder setModuleId(String moduleId) {
            this.moduleId=moduleId;
            return this;
        }

        public Builder setDeviceKey(String deviceKey) {
            this.deviceKey=deviceKey;
            return this;
        }

        /**
         * 设置filterType参数
         * @param filterType 0不过滤，非0过滤
         * @return Builder实例
         */
        public Builder setFilterType(int filterType) {
            this.filterType = filterType;
            return this;
        }
    }
}
