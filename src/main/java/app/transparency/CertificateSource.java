/*
 * Certificate-transparency data source whose loaded value is an Executable; adds no members.
 */
package app.transparency;

import app.command.Executable;

import com.appmattus.certificatetransparency.datasource.DataSource;

public interface CertificateSource extends DataSource<Executable> {
}
