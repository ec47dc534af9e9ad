/*
 * Adds an Authorization header of the form "Basic " followed by the given key.
 */
package app.network

internal class AuthorizationInterceptor(authenticationKey: String) : HeaderInterceptor(
    headerName = "Authorization",
    valueProvider = { "Basic $authenticationKey" }
)
