/*
 * Keys in shared preferences for the saved QQ open ID, access token and session expiry time.
 */
package com.jalsatro.thirdLogin;

public class AFOTLSharePersistentKey
{
	public static final String AFOTL_QQ_OPENID = "afoTL_QQ_OpenID"; 			//存储QQ OpenID 	 	                
	public static final String AFOTL_QQ_ACCESSTOKEN = "afoTL_QQ_AccessToken"; 	//存储QQ AccessToken 
	public static final String AFOTL_QQ_EXPIRESIN = "afoTL_QQ_ExpiresIn";
}
