package androidx.databinding;

/**
 * Entry point DataBindingUtil loads by name (normally generated): it merges the app's own mapper,
 * which in turn brings in the library adapters.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.alrador.uscope.DataBinderMapperImpl());
    }
}
