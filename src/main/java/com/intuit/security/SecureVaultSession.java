package com.intuit.security;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.intuit.security.SecureVaultException.SecureVaultErrors;

import vaultmodel.PasswordPolicy;
import vaultmodel.VaultRecord;

/**
 * The Class SecureVaultSession.
 */
public final class SecureVaultSession {
    
    /** The encrypt cipher. */
    public Cipher encryptCipher;

    /** The decrypt cipher. */
    public Cipher decryptCipher;

    /** The iv. */
    public IvParameterSpec iv;
    
    /** The record. */
    public VaultRecord record = null;   
    
    /** The idle timeout in seconds. */
    public long idleTimeoutSeconds = 0;
    
    /** The pin timeout minutes. */
    public long pinTimeoutMinutes = 0;
    
    /** The last used date. */
    public Date lastActivity;
    
    /** The last pin entered date. */
    public Date pinTime = new Date();

    /**
     * To open the secure vault with already created SecureVault by passing VaultName
     * and password along with salt value.
     * 
     * @param vaultName
     *            Name of the secure vault that needs to be opened.
     * @param pin
     *            Password user passes.
     * @param salt
     *            Salt value that needs to be passed.
     * 
     * @throws SecureVaultException
     *             a secure vault exception
     */
    public SecureVaultSession(String vaultName, String pin, String salt)
	    throws SecureVaultException {
		SecureVaultErrors error = SecureVaultErrors.PIN_LOCKED;
		boolean exceededAttempts = false;
	
		if (pin == null)
			throw new SecureVaultException(
			        "SecureVault PIN can not be null", SecureVaultErrors.NO_PIN);
	
		checkTimeouts();
	
		try {
		    record = VaultStore.loadRecord(vaultName);
		    if (record == null) {
			throw new SecureVaultException("Operation failed for vault: "
				+ vaultName, SecureVaultErrors.NO_DATA_FOUND);
		    }
	
		    if (Long.parseLong(record.maxAttempts) != -1) {
			try {
			    if (Long.parseLong(record.pinAttempts) >= Long.parseLong(record.maxAttempts)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date today = new Date();
				Date d = null;
				d = sdf.parse(record.lastPinTime);
				long dateDiffInSeconds = (today.getTime() - d.getTime()) / 1000;
				if (dateDiffInSeconds >= Long.parseLong(record.lockoutSeconds)) {
				    exceededAttempts = false;
				} else {
				    exceededAttempts = true;
				}
			    } else {
				exceededAttempts = false;
			    }
			} catch (Exception ex) {
			    throw new SecureVaultException(ex.getMessage(), error);
			}
		    }
	
		    if (SecureVaultUtility.VaultType.valueOf(record.vaultType) != SecureVaultUtility.VaultType.TOKENIZER) {
			Cursor cursor = VaultStore.database.query(vaultName, null, null,
				null, null, null, null);
			try {
			    cursor.getColumnNames();
			} finally {
			    cursor.close();
			}
		    }
	
		    String toVerify = vaultName + record.vaultType + record.algorithm
			    + Boolean.toString(record.flag) + record.idleTimeout + record.pinTimeout
			    + record.passwordPolicy + record.maxAttempts + record.lockoutSeconds + record.lastPinTime
			    + record.pinAttempts;
	
		    String mac = record.mac;
	
		    boolean macVerify = false;
		    if (toVerify != null) {
			String temp = SecureVaultUtility.computeMac(toVerify);
			if (temp != null)
			    macVerify = temp.equals(mac);
		    }
	
		    if (!macVerify)
			throw new SecureVaultException(
			        "MAC verification failed",
			        SecureVaultErrors.MAC_VERIFICATION_FAILED);
	
		    byte[] key = unlockKey(record,
			    pin,
			    (vaultName + salt).getBytes(),
			    record.encryptedKey, record.iv);
		    if (exceededAttempts == true) {
			throw new SecureVaultException(
			        "SecureVault locked - exceeded maximum password attempts",
			        error);
		    }
		    if (Long.parseLong(record.pinAttempts) > 0) {
			String macTemp = SecureVaultUtility.computeMac(record.vaultName
				+ record.vaultType + record.algorithm
				+ Boolean.toString(record.flag)
				+ record.idleTimeout + record.pinTimeout + record.passwordPolicy
				+ record.maxAttempts + record.lockoutSeconds + record.lastPinTime
				+ 0);
	
			VaultStore.updateAttempts(record.vaultName,
				"0", record.lastPinTime, macTemp);
		    }
		    initCiphers(key, SecureVaultUtility.decode(record.iv),
			    SecureVaultUtility.Algos.valueOf(record.algorithm));
		    idleTimeoutSeconds = new Long(record.idleTimeout);
		    pinTimeoutMinutes = new Long(record.pinTimeout);
		} catch (SecureVaultException e) {
		    idleTimeoutSeconds = 0;
		    pinTimeoutMinutes = 0;
		    if (!exceededAttempts && (record == null
			    || Long.parseLong(record.maxAttempts) == -1
			    || !(Long.parseLong(record.pinAttempts) >= Long
				    .parseLong(record.maxAttempts) - 1))) {
			throw new SecureVaultException("Failed to open SecureVault: "
			        + e.getErrorCode() + "; " + e.getMessage(), e.getErrorCode());
		    } else
			throw new SecureVaultException(
		            "SecureVault locked - exceeded maximum password attempts",
		            error);
		}
    }

    /**
     * Decrypt data using session keys of SecureVault.
     * 
     * @param data
     *            Input data to be decrypted.
     * 
     * @return Decrypted data.
     * 
     * @throws SecureVaultException
     *             a secure vault exception
     */

    public final byte[] decrypt(byte[] data) throws SecureVaultException {

	if (decryptCipher == null) {
	    throw new SecureVaultException("Vault not open/initialized",
		    SecureVaultErrors.VAULT_INIT_ERROR);
	}
	checkTimeouts();
	try {
	    byte[] decData = decryptCipher.doFinal(data);
	    return decData;
	} catch (Exception e) {
	    throw new SecureVaultException("Decryption failed: "
		    + e.getMessage(), e,
		    SecureVaultErrors.DECRYPTION_ERROR);
	}
    }

    /**
     * 
     * To delete the data from the SecureVault.
     * 
     * @param userName
     *            Name of the user(pk for deletion)
     * 
     * @return boolean value specifying whether deletion has been successful or
     *         not
     * 
     * @throws SecureVaultException
     *             a secure vault exception
     */
    public final boolean deleteEntry(String userName)
	    throws SecureVaultException {
	if (userName == null) {
	    return false;
	}
	return (VaultStore.database.delete(record.vaultName, "NAME = ?",
		new String[] { userName }) > 0);
    }

    /**
     * Read data from the data from the SecureVault.
     * 
     * @param userName
     *            A String identifier for which data is to be retrieved from the
     *            SecureVault
     * 
     * @return the matching rows with their values decrypted, or null if there
     *         are none
     * 
     * @throws SecureVaultException
     *             a secure vault exception
     */

    public final String[][] readEntries(String userName)
	    throws SecureVaultException {
	checkTimeouts();
	String[][] returnVal = null;
	try {
	    String vName = record.vaultName;
	    returnVal = VaultStore.queryEntries(vName, userName);
	    if (returnVal == null) {
		return null;
	    }
	    for (int i = 0; i < returnVal.length; i++) {
		returnVal[i][2] = new String(
			this.decrypt(SecureVaultUtility.decode(returnVal[i][2])));
		returnVal[i][2] = returnVal[i][2].substring(8);
	    }
	    return returnVal;
	} catch (SecureVaultException e) {
	    throw e;
	} catch (Exception e) {
	    throw new SecureVaultException("Error getting data from vault: "
		    + e.getMessage(), e,
		    SecureVaultException.SecureVaultErrors.DB_ERROR);
	}
    }

    /**
     * To check that idle and pin timeouts are not exceeded and to record the
     * time of this activity.
     * 
     * @throws SecureVaultException
     */

    public final void checkTimeouts() throws SecureVaultException {
	if (lastActivity != null) {
	    if (idleTimeoutSeconds >= 0) {

		Date lastUsed = new Date();

		lastUsed.setTime(lastActivity.getTime());
		Date now = new Date();

		long timeout = (now.getTime() - lastUsed.getTime());

		if (timeout < 0 || ((timeout / 1000) > idleTimeoutSeconds)) {

		    idleTimeoutSeconds = 0;
		    pinTimeoutMinutes = 0;
		    encryptCipher = null;
		    decryptCipher = null;
		    throw new SecureVaultException("IDLE TimeOut (" + timeout
			    + ":" + idleTimeoutSeconds
			    + ") - re-enter the PIN", SecureVaultErrors.IDLE_TOUT);
		}
	    }

	    if (pinTimeoutMinutes >= 0) {

		Date now = new Date();
		long timeout = (now.getTime() - pinTime.getTime());

		if (timeout < 0 || ((timeout / 60000) > pinTimeoutMinutes)) {

		    idleTimeoutSeconds = 0;
		    pinTimeoutMinutes = 0;
		    encryptCipher = null;
		    decryptCipher = null;
		    throw new SecureVaultException("PIN TimeOut (" + timeout
			    + ":" + pinTimeoutMinutes
			    + ") - re-enter the PIN", SecureVaultErrors.PIN_TOUT);
		}
	    }
	}
	lastActivity = new Date();
    }

    
    
    /**
     * Adds the entry.
     *
     * @param userName the user name
     * @param data the data
     * @throws SecureVaultException 
     */
    public final void addEntry(String userName, String data) throws SecureVaultException{
    	
    	checkTimeouts();
    	
    	// random prefix stored in front of the value
    	byte[] randomBytes = null;

	    try {
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

		randomBytes = new byte[4];

		random.nextBytes(randomBytes);

	    } catch (Exception e) {
		randomBytes = null;
	    }
	
	String dataType = SecureVaultUtility.encode(randomBytes);
	
	String vName = this.record.vaultName;
	byte[] value = (dataType + data).getBytes();
	
    	// Encrypt data using session cipher
	if (encryptCipher == null) {
	    throw new SecureVaultException(
		    "Vault not open/initialized", SecureVaultException.SecureVaultErrors.VAULT_INIT_ERROR);
	}

	checkTimeouts();

	byte[] encryptedData = null;
	try {
	    
	    encryptedData = encryptCipher.doFinal(value);
	} catch (Exception e) {
	    throw new SecureVaultException("Encryption failed: "
		    + e.getMessage(), e,
		    SecureVaultException.SecureVaultErrors.ENCRYPTION_ERROR);
	}

		String colData = SecureVaultUtility.encode(encryptedData);
		ContentValues insertValues = new ContentValues();
		insertValues.put("NAME", userName);
		insertValues.put("__VALUE", colData);
	
		try {
		    if (VaultStore.database.insert(vName, null, insertValues) == -1)
			throw new SecureVaultException("Error adding data to vault",
				SecureVaultException.SecureVaultErrors.DB_ERROR);
		} catch (SQLException e) {
		    throw new SecureVaultException(
			    "Error adding data to vault", e,
			    SecureVaultException.SecureVaultErrors.DB_ERROR);
		}	
    }
    
    
    /**
	 * 
	 * Unlock the key of the secure vault with the user PIN. A failed attempt
	 * is counted in the vault record.
	 * 
	 * @param DataObj
	 *            Record of the secure vault.
	 * @param pin
	 *            User PIN.
	 * @param salt
	 *            Salt for the key derivation.
	 * @param key
	 *            Encrypted key of the secure vault.
	 * @param iv
	 *            Initialization vector of the secure vault.
	 * 
	 * @return Unlocked key of the secure vault.
	 * 
	 * @throws SecureVaultException
	 *             a secure vault exception
	 */
    public static byte[] unlockKey(VaultRecord DataObj, String pin,
    		byte[] salt, String key,
    		String iv) throws SecureVaultException {
    			byte[] returnValue = null;
    			try {
    			    SecretKeySpec skeySpec = SecureVaultUtility.deriveKey(pin, salt);
    			    IvParameterSpec ivParams = new IvParameterSpec(SecureVaultUtility.decode(iv));
    			    Cipher cip = Cipher.getInstance("AES/CBC/ISO10126Padding");
    			    cip.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
    			    returnValue = SecureVaultUtility.decode(new String(cip.doFinal(SecureVaultUtility.decode(key))));
    			    return returnValue;
    			} catch (Exception e) {
    				try {
    					
    					    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    					    Date today = new Date();
    					
    					    String numAtt = !DataObj.pinAttempts.equals("-1") ? Long.toString(Long
    							    .parseLong(DataObj.pinAttempts) + 1) : "1";
    					    String mac = SecureVaultUtility.computeMac(DataObj.vaultName
    							    + DataObj.vaultType + DataObj.algorithm
    							    + Boolean.toString(DataObj.flag)
    							    + DataObj.idleTimeout + DataObj.pinTimeout + DataObj.passwordPolicy
    							    + DataObj.maxAttempts + DataObj.lockoutSeconds + sdf.format(today)
    							    + numAtt);
    					    VaultStore.updateAttempts(DataObj.vaultName,
    						    numAtt, sdf.format(today), mac);
    				} catch (SecureVaultException e1) {
    				    throw new SecureVaultException("Key verification failed: " + e.getMessage(),
    				    									e,
    				    									SecureVaultErrors.KEY_VERIFY_ERROR);
    				}
    				throw new SecureVaultException("Key verification failed: " + e.getMessage(),
    												e,
    												SecureVaultErrors.KEY_VERIFY_ERROR);
    		
    		    }
    			
    		}

    /**
	 * Wrap key.
	 * 
	 * @param key
	 *            the secret key
	 * @param iv
	 *            the iv
	 * 
	 * @return the byte[]
	 * 
	 * @throws SecureVaultException
	 *             the secure vault exception
	 */
    public static byte[] wrapKey(SecretKeySpec key, byte[] iv)
	    throws SecureVaultException {

		// key length of the algorithm at ordinal 1
		int symmetricKeyLen;
		switch (SecureVaultUtility.Algos.values()[1].ordinal()) {
		case 1 : symmetricKeyLen = 16;
				 break;
		case 2 :
		case 3 : symmetricKeyLen = 32;
				 break;			 
		default : symmetricKeyLen = 16;        	
		}
		byte[] generatedSymmetricKey = null;	
		try {
		    SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		    generatedSymmetricKey = new byte[symmetricKeyLen];
		    random.nextBytes(generatedSymmetricKey);
		} catch (Exception e) {
		    generatedSymmetricKey = null;
		}
		String data = SecureVaultUtility.encode(generatedSymmetricKey);
	
		byte[] returnValue = null;
		try {
		
		    Cipher cip = Cipher.getInstance("AES/CBC/ISO10126Padding");
		    cip.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		    returnValue = cip.doFinal(data.getBytes());
		    return returnValue;
		} catch (Exception e) {
		    throw new SecureVaultException("Key generation failed: "
			    + e.getMessage(), e,
			    SecureVaultErrors.KEY_GEN_ERROR);
		}
    }

    /**
	 * Initialize two ciphers, with respect to opening SecureVault, using
	 * decrypted unlocked key.
	 * 
	 * @param key
	 *            Symmetric key of the vault.
	 * @param iv
	 *            Initialization vector of the vault.
	 * @param algorithm
	 *            Encryption algorithm.
	 * 
	 * @throws SecureVaultException
	 *             a secure vault exception
	 */
    public final void initCiphers(byte[] key, byte[] iv, SecureVaultUtility.Algos algorithm)
	    throws SecureVaultException {

	try {

	    this.iv = new IvParameterSpec(iv);

	    switch (algorithm.ordinal()) {
	    case 1:
	    case 2:
			encryptCipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
			SecretKeySpec skeySpecEnc = new SecretKeySpec(key, "AES");
			SecretKeySpec skeySpecDec = new SecretKeySpec(key, "AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpecEnc, this.iv);
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpecDec, this.iv);
			break;
	    default:
			break;
	    }
	} catch (Exception e) {
	    throw new SecureVaultException("Key generation failed: "
		    + e.getMessage(), e,
		    SecureVaultException.SecureVaultErrors.KEY_GEN_ERROR);
	}
    }

    /**
     * Checks if vault is open/initialized.
     *
     * @return true, if is open
     */
    public final boolean isOpen() {
	return (encryptCipher != null && decryptCipher != null);
    }

    /**
     * To create a new SecureVault by passing vaultName and Password along with
     * salt value as parameters.
     * 
     * @param vaultName
     *            Name of the vault to be created.
     * @param Password
     *            Password specified by the user for authentication purpose.
     * @param salt
     *            Salt value that needs to be specified.
     * 
     * @throws SecureVaultException
     *             the secure vault exception
     */
    public static void createVault(String vaultName, String Password, String salt)
	    throws SecureVaultException {

	String[] cols = { "NAME" };
	String[] datatype = { "VALUE" };

	SecureVaultErrors SUCCESS = SecureVaultErrors.NONE;
	SecureVaultErrors DB_ERROR = SecureVaultErrors.DB_ERROR;

	if (Password == null) {
	    throw new SecureVaultException(
		    "SecureVault PIN can not be null", SecureVaultErrors.NO_PIN);
	}

	// check password strength
	PasswordPolicy pwdPolicy = new PasswordPolicy();
	boolean policy = true;

	if (Password.length() < pwdPolicy.minLength) {
	    policy = false;
	} else {
	    int specialChars = 0;
	    for (int i = 0; i < Password.length(); i++) {
		char c = Password.charAt(i);
		if (!(c >= '0' && c <= '9' || (c >= 'a' && c <= 'z')
			|| (c >= 'A' && c <= 'Z'))) {
		    specialChars++;
		}

		if (pwdPolicy.maxRepeats > 0 && i > pwdPolicy.maxRepeats) {
		    for (int j = 1; j <= pwdPolicy.maxRepeats + 1; j++) {
			if (Password.charAt(i - j) != c) {
			    break;
			}
			if (j == pwdPolicy.maxRepeats + 1) {
			    policy = false;
			}
		    }
		}
	    }
	    if (policy == true && specialChars < 0)
		policy = false;
	}

	if (!policy)
	    throw new SecureVaultException(
		    "SecureVault password does not meet minimum password strength requirements",
		    SecureVaultException.SecureVaultErrors.NON_COMPLIANT_PIN);

	boolean exists = false;

	// check to see if a vault with the same name exists
	SecureVaultErrors result = VaultStore.checkExists(vaultName);
	if (result != SecureVaultErrors.NO_DATA_FOUND && result != SUCCESS) {
	    throw new SecureVaultException("Error checking existence of "
		    + vaultName, result);
	}
	if (result == SUCCESS) {
	    exists = true;
	}
	if (exists) {
	    throw new SecureVaultException(vaultName + " already exists",
		    SecureVaultException.SecureVaultErrors.VAULT_ALREADY_EXISTS);
	}

	for (int i = 0; i < 1; i++) {
	    if (cols[i].startsWith("__")) {
		throw new SecureVaultException(
			"Query column name can not start with __", DB_ERROR);
	    }
	}

	String salt2 = vaultName + salt;
	SecretKeySpec deSpec = SecureVaultUtility.deriveKey(Password, salt2.getBytes());
	if (deSpec == null) {
	    throw new SecureVaultException(
		    "Query column name can not start with __", DB_ERROR);
	}

	// generate an IV
	byte[] iv = null;

	try {
	    SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
	    iv = new byte[16]; // 16 bytes ==> 128 bits
	    random.nextBytes(iv);
	} catch (Exception e) {
	    iv = null;
	}

	if (iv == null) {
	    throw new SecureVaultException("Failed to generate IV",
		    SecureVaultException.SecureVaultErrors.KEY_GEN_ERROR);
	}

	// Generate symmetric key used for encryption
	byte[] key = null;
	try {
	    key = wrapKey(deSpec, iv);
	} catch (SecureVaultException e) {
	    throw e;
	}

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date today = new Date();
	String numAtt = new Long(-1).toString();
	String lastPINTime = sdf.format(today);
	String numPINAtt = new Long(-1).toString();
	String mac = vaultName
		+ "NAME_VALUE_PAIR" + "AES128"
			+ Boolean.toString(false) + numAtt + numPINAtt
		+ pwdPolicy.toPolicyString()
		+ new Integer(pwdPolicy.maxAttempts).toString()
		+ new Integer(pwdPolicy.lockoutSeconds).toString() + lastPINTime + "-1";

	String HMAC = SecureVaultUtility.computeMac(mac);

	if (HMAC == null) {
	    return;
	}

	String[] columns = new String[2];
	for (int i = 0; i < 1; i++) {
	    columns[i] = cols[i];
	}

	for (int i = 0; i < 1; i++) {
	    columns[i + 1] = "__" + datatype[i];
	}

	String salt1 = sdf.format(today);
	String iv1 = SecureVaultUtility.encode(iv);
	String key1 = SecureVaultUtility.encode(key);
	long m = -1;
	long m1 = -1;

	if (VaultStore.database == null)
	    throw new SecureVaultException("Failed to create the vault",
		    SecureVaultException.SecureVaultErrors.VAULT_CREATION_FAILED);
	VaultStore.database.beginTransaction();
	try {

	    String createStatement = "CREATE TABLE " + vaultName
		    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT";

	    for (int i = 0; i < 2; i++) {
		createStatement += ", " + columns[i] + " TEXT";
	    }

	    createStatement += ");";

	    VaultStore.database.execSQL(createStatement);

		if (VaultStore.insertRecord(vaultName, salt1, iv1,
			key1, m, m1, pwdPolicy, HMAC) < 0) {
		
		    throw new SecureVaultException("Failed to create the vault",
			    SecureVaultException.SecureVaultErrors.VAULT_CREATION_FAILED);
		}

	} catch (Exception e) {
	    VaultStore.database.endTransaction();
	    throw new SecureVaultException(
		    "Failed to create the vault", e,
		    SecureVaultException.SecureVaultErrors.VAULT_CREATION_FAILED);
	}

	VaultStore.database.setTransactionSuccessful();
	VaultStore.database.endTransaction();

    }
    
    
}
