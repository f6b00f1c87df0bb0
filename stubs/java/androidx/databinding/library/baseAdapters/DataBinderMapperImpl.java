/*
 * Replacement of the mapper of data binding's adapters library (not served). That library has no
 * layouts of its own, so its mapper, like an empty merged mapper, owns none.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
