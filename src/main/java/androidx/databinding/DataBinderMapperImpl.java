package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (normally written by the data-binding compiler): it merges the
 * app's mapper, whose collectDependencies adds the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixlefen.ikeyboard.chat.messenger.DataBinderMapperImpl());
  }
}
