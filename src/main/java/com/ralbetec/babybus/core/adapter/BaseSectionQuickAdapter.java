/*
 * An abstract adapter base that passes a layout id of 0 to BaseQuickAdapter and adds nothing else.
 */
package com.ralbetec.babybus.core.adapter;

/**
 * Description：封装Headview 见 adapter_base_section_common_head
 * 展不开，未做
 */
@SuppressWarnings("ALL")
public abstract class BaseSectionQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    protected BaseSectionQuickAdapter() {
        super(0);
    }
}
