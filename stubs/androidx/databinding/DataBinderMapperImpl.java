// Stand-in for androidx.databinding.DataBinderMapperImpl, the class the binding compiler writes
// into the application module: the merged mapper DataBindingUtil starts from. It adds the app's
// com.jd.sortationsystem.DataBinderMapperImpl, which brings in its dependencies (com.privanex and
// the base adapters library).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jd.sortationsystem.DataBinderMapperImpl());
    }
}
