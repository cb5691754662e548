package com.quarador.android.tab.home.search.cache;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.spcache.SpCacheInterface;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

public class SearchSpCache {
    private static final String SP_CHACHE_SEARCH="search_sp_cache_file";
    public static SpCacheInterface getSearchSpCache(){
        return SpUtil.getSpCache(SP_CHACHE_SEARCH+ UserInfor.getInstance().getUserid()); }

    public static void setSearch(String json){
        getSearchSpCache().putString(SearchSpUserConts.SEARCH_COURSE,json).apply();
    }
    public static String getSearch(){
        return getSearchSpCache().getString(SearchSpUserConts.SEARCH_COURSE);
    }

    public static class SearchSpUserConts {
        public static final String SEARCH_COURSE="SEARCH_COURSE";
    }
}
