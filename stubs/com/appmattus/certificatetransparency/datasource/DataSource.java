// Stand-in for appmattus certificate-transparency's DataSource (library not served): a value that can be read and replaced.
package com.appmattus.certificatetransparency.datasource;

public interface DataSource<Value> {
    Value get();

    void set(Value value);
}
