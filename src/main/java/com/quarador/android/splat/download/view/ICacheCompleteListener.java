/*
 * Reports a course group's finished and total item counts for its row.
 */
package com.quarador.android.splat.download.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

public interface ICacheCompleteListener {
    void complete(EntityBean entityBean, int currentIndex, int totalCount);
}
