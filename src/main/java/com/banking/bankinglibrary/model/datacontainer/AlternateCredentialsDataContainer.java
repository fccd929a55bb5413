/*
 * Holds the alternate credentials parsed from XML, one per alternateCredential element. The list
 * starts empty and is public, so callers can read it directly or through getList.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** The biometric alternate credentials registered for the user. */
@Root(strict = false)
public class AlternateCredentialsDataContainer extends BaseDataContainer {

    @ElementList(inline = true, entry = "alternateCredential", required = false)
    public List<AlternateCredential> list = new ArrayList<>();

    public List<AlternateCredential> getList() {
        return list;
    }
}
