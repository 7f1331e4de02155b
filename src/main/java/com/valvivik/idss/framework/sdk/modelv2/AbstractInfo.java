package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 采集信息的基类：name 是它在汇总信息中的键（如 "a16"）。
 * 汇总类（_S000SummaryInfo、_S100SimpleInfo）把各项信息放在同名的公开字段里，
 * getField 按类型取出字段，setField 按键写回字段；没有对应字段时不做任何事。
 */
public abstract class AbstractInfo implements Serializable {

    public String name;

    public AbstractInfo(String name) {
        this.name = name;
    }

    /**
     * 取出类型为 clazz 的公开字段，没有时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getField(Class<T> clazz) {
        try {
            for (Field field : getClass().getFields()) {
                // Only an exact type match counts, so subclass and superclass fields are skipped.
                // With several fields of one type, the first one getFields returns wins, and Java
                // does not fix that order.
                if (field.getType() == clazz) {
                    return (T) field.get(this);
                }
            }
        } catch (IllegalAccessException e) {
            // 公开字段，不会发生
        }
        return null;
    }

    public void setField(String key, AbstractInfo abstractInfo) {
        set(key, abstractInfo);
    }

    public void setField(String key, String value) {
        set(key, value);
    }

    private void set(String key, Object value) {
        if (key == null) {
            return;
        }
        try {
            Field field = getClass().getField(key);
            // A value of any other type is silently ignored. A null value clears the field.
            if (value == null || field.getType().isInstance(value)) {
                field.set(this, value);
            }
        } catch (NoSuchFieldException e) {
            // 没有这个键
        } catch (IllegalAccessException e) {
            // 公开字段，不会发生
        }
    }
}
