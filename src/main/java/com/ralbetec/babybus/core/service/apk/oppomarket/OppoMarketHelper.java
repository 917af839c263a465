/*
 * Looks up app distribution entries by app key from a JSON list bundled in the assets. A lazily
 * created singleton loads the list on the first findByAppKey call and keeps it for later lookups.
 * Loading runs in two steps: readAssetFile joins the asset file's lines into one string, and
 * loadAppList parses that string into OppoAppBean objects with Gson.
 */
package com.ralbetec.babybus.core.service.apk.oppomarket;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 获取OPPO应用分发信息帮助类
 */
public class OppoMarketHelper {

    /**
     * Cache filled on first lookup and never reloaded; later edits to the asset file are not seen
     * until the process restarts.
     */
    private List<OppoAppBean> appBeans;

    // 类实例
    private static OppoMarketHelper instance;

    private OppoMarketHelper() {
    }

    // 获取单例
    public static OppoMarketHelper getInstance() {
        // Checked twice, outside and inside the class lock, so only the first callers pay for
        // synchronization.
        if (instance == null) {
            synchronized (OppoMarketHelper.class) {
                if (instance == null) {
                    instance = new OppoMarketHelper();

                }
            }
        }
        return instance;
    }

    /**
     * 通过appKey找到对应的OppoAppBean，找不到时返回null
     */
    public OppoAppBean findByAppKey(String appKey) throws NullPointerException {

        if (appBeans == null) {
            appBeans = loadAppList("oppo_openmarket.json");
        }

        // A probe bean carrying only the key; ArrayList.indexOf matches it through OppoAppBean's
        // equals, so the result depends on how that equals compares beans.
        OppoAppBean curAppBean = new OppoAppBean();
        curAppBean.setAppKey(appKey);
        // Returns null when indexOf gives -1, otherwise the stored element at that index, not the
        // probe.
        return appBeans.indexOf(curAppBean) < 0 ? null : appBeans.get(appBeans.indexOf(curAppBean));
    }

    /**
     * 从assets下的json文件加载应用列表
     */
    public List<OppoAppBean> loadAppList(String file) {

        String jsonString = readAssetFile(AppContext.getContext(), file);

        //Gson 创建
        Gson gson = new Gson();

        //转成 List
        List<OppoAppBean> appBeans = gson.fromJson(jsonString, new TypeToken<List<OppoAppBean>>() {
        }.getType());

        return appBeans;
    }


    /**
     * 读取 assets 下的文件中的内容并输出
     */
    public String readAssetFile(Context context, String file) {
        String result = "";

        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = context.getAssets();//获得assets资源管理器
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(file), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator; line breaks inside JSON string values would
                // be lost, but between tokens they do not matter.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        result = stringBuilder.toString();

        return result;
    }
}
