/*
 * Screen callbacks that receive face match and face recognition results as EntityBean objects.
 */
package com.briremex.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

public interface IFaceRecognitionView extends BaseView {
    void getFaceMatchId(EntityBean face);

    void getFaceRecognition(EntityBean recognition);
}
