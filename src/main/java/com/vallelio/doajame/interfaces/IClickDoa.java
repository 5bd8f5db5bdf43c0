/*
 * Callback that hands a Doa object to its implementer.
 */
package com.vallelio.doajame.interfaces;

import com.vallelio.doajame.entities.Doa;

public interface IClickDoa {
    void onClickDoa(Doa doa);
}
