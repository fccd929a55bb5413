/*
 * Parses the accounts response with Moshi into TINAccount objects, stores them in the session
 * under SessionManager.lock, and attaches any entitlements that TinAccountEntitlementsHandler
 * stored earlier. A missing body object or accounts list yields a container around an empty list
 * rather than null. The stored container is what gets returned.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.responseParsers.JSON.EntLocContainer;
import com.banking.bankinglibrary.model.responseParsers.JSON.TinAcctData;
import com.squareup.moshi.Moshi;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import http.HttpResponse;
import kotlin.collections.EmptyList;
import session.SessionManager;
import kotlin.text.Charsets;

public final class TinAccountsHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) throws Exception {
      SessionManager dataStore = SessionManager.getDataStore();
      byte[] body = response.body;
      Charset charset = Charsets.UTF_8;
      String data = new String(body, charset);
      Moshi.Builder builder = new Moshi.Builder();
      EntLocContainer container = (EntLocContainer) builder.build().adapter(EntLocContainer.class).fromJson(data);
      Iterable accounts;
      List accountList;
      if (container != null && (accounts = container.accounts) != null) {
         // collectionSizeOrDefault uses the real size when accounts is a Collection and 10
         // otherwise; the value is only a capacity hint for the new list.
         ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(accounts, 10));
         accountList = mapped;

         for (TinAcctData accountData : (Iterable<TinAcctData>) accounts) {
            // Each permission flag is null-checked because the parsed data may leave it unset. For
            // example, a null canPay becomes false.
            TINAccount account = new TINAccount(accountData.accountId, accountData.accountNumber,
                    accountData.canDebit != null ? accountData.canDebit.booleanValue() : false,
                    accountData.canCredit != null ? accountData.canCredit.booleanValue() : false,
                    accountData.canTransfer != null ? accountData.canTransfer.booleanValue() : false,
                    accountData.canPay != null ? accountData.canPay.booleanValue() : false);
            mapped.add(account);
         }
      } else {
         // Kotlin's shared empty list stands in when there is nothing to map, so the container
         // never receives null.
         accountList = EmptyList.INSTANCE;
      }

      TINAccountsDataContainer accountsContainer = new TINAccountsDataContainer(accountList);
      synchronized(SessionManager.lock) {
         dataStore.tinAccountsDataContainer = accountsContainer;
      }

      // Joins with entitlements stored earlier. If none are stored yet, the entitlements handler
      // performs the join when its own response is parsed.
      TINAccountEntitlementsDataContainer entitlementsContainer = dataStore.tinAccountEntitlementsDataContainer;
      if (entitlementsContainer != null) {
         accountsContainer.setEntitlements(entitlementsContainer.getEntitlements());
      }

      // Reads the field back from the data store rather than using the local variable, so it
      // returns whatever container the field holds at that moment.
      TINAccountsDataContainer storedContainer = dataStore.tinAccountsDataContainer;
      return (BaseDataContainer)storedContainer;
   }
}
