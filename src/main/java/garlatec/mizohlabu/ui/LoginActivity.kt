/*
 * Signs the user in with Google, turns that account into a Firebase session, then logs in to the
 * app's API with the Firebase uid and Google ID token. Control runs from the sign-in button
 * through onActivityResult, firebaseAuthWithGoogle and the login callback; on success the user is
 * saved through DataSource and HomeActivity opens with any kept deep link. The progress dialog is
 * dismissed in the Google error paths and both API callbacks.
 */
package garlatec.mizohlabu.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.models.response.CurrentUserResponse
import garlatec.mizohlabu.ui.home.HomeActivity
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.LoadingDialog
import garlatec.mizohlabu.utils.SearchUtils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    /**
     * Built in onCreate; startGoogleSignIn asserts it non-null, which holds since the button
     * listener is set after it.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    lateinit var mAuth: FirebaseAuth

    /**
     * Koin resolves this lazily on first access, at the login call.
     */
    val networkManager: ApiService by inject()

    /**
     * Created on first access, which is the show call when the Google result returns.
     */
    val progressDialog: LoadingDialog by lazy {
        return@lazy  LoadingDialog(this)
    }

    private val tag = LoginActivity::class.java.simpleName
    /**
     * Deep link URI from the launching intent, or null; forwarded to HomeActivity after a
     * successful login.
     */
    private var intentData: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        FirebaseApp.initializeApp(this)

        // Requesting the ID token with the web client id makes account.idToken available for the
        // Firebase credential and the API login; email is requested too.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, signInOptions)
        mAuth = FirebaseAuth.getInstance()
        findViewById<SignInButton>(ResourceIds.googleSignInBtn).setOnClickListener { startGoogleSignIn() }
    }

    override fun onResume() {
        super.onResume()
        handleIntentData()
    }

    /**
     * Keep the deep link URI to pass on to the home screen
     */
    private fun handleIntentData() {
        // Only a non-null URI overwrites the field, so a missing one never clears an earlier
        // value.
        intent?.data?.let {
            intentData = it
        }
    }

    private fun startGoogleSignIn() {
        val signInIntent = googleSignInClient?.signInIntent!!
        // The result returns to onActivityResult under this same request code, which is how it is
        // recognised there.
        startActivityForResult(signInIntent, AppConfig.requestCodeHla)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            AppConfig.requestCodeHla -> {
                progressDialog.show()
                progressDialog.setMessage(getString(R.string.label_signin))
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // isSuccessful is checked first because reading a failed task's result throws;
                    // the failure message is shown instead.
                    if (task.isSuccessful) {
                        task.result?.let { account ->
                            firebaseAuthWithGoogle(account)
                        }
                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(this, task.exception?.message, Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    // Any exception while reading the account closes the dialog and shows its
                    // message.
                    progressDialog.dismiss()
                    Toast.makeText(this, ex.message, Toast.LENGTH_SHORT).show()
                    d.a.a.a.c_2.f().a(0, "onActivityResult google signin error ${ex.message}", tag)
                    ex.printStackTrace()
                }
            }
        }
        // Called for every request code, handled or not, so other results still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun firebaseAuthWithGoogle(account: GoogleSignInAccount) {
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        val user: FirebaseUser? = mAuth.currentUser
                        println("Firebase auth success ${user?.uid}")

                        // The backend login gets the Firebase uid plus the same Google ID token;
                        // enqueue runs it asynchronously and calls back later.
                        networkManager.login(user?.uid, account.idToken).enqueue(object : Callback<CurrentUserResponse> {
                            override fun onFailure(call: Call<CurrentUserResponse>?, t: Throwable?) {
                                progressDialog.dismiss()
                                t?.printStackTrace()
                                SearchUtils.appUtils.handleFailure(this@LoginActivity, t)
                            }

                            override fun onResponse(call: Call<CurrentUserResponse>?, response: Response<CurrentUserResponse>?) {
                                progressDialog.dismiss()

                                // Retrofit calls onResponse for error statuses too; isSuccessful
                                // limits this branch to 2xx codes, others go to
                                // handleErrorResponse.
                                if (response!!.isSuccessful) {
                                    DataSource.getInstance().saveUser(response.body()?.data);
                                    val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                                    // Passes on the kept deep link, or null when there was none.
                                    intent.setData(intentData)
                                    startActivity(intent)
                                    // Closing the login screen means back from home does not
                                    // return here.
                                    finish()
                                } else {
                                    SearchUtils.appUtils.handleErrorResponse(this@LoginActivity, response)
                                }
                            }
                        })

                    } else {
                        println("Signin with google failed")
                    }
                }
            })
    }
}
