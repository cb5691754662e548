/*
 * Callback that receives either a failure message or the result bean of a finished request.
 */
package com.quarador.android.ouc.plugins.personinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;

public interface PersonInfoCallBack {

	void onError(String resultdesc);

	void onSuccessed(EntityBean result);
}
