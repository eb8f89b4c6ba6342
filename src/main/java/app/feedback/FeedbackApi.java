/*
 * Sends feedback as a form-encoded POST with six text fields. getService builds one shared
 * Retrofit instance on first use and returns a new FeedbackService proxy from it on each call.
 */
package app.feedback;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class FeedbackApi {
    public static Retrofit retrofit;

    public static FeedbackService getService() {
        // The static instance is built only once, so every later call reuses it with the same base
        // URL.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://docs.google.com/forms/d/e/")
                    .build();
        }
        return retrofit.create(FeedbackService.class);
    }

    public interface FeedbackService {
        @FormUrlEncoded
        @POST("YOUR_FORM_ID/formResponse")
        Call<Void> sendFeedback(
                @Field("entry.490487531") @NonNull String name,
                @Field("entry.2038304398") @NonNull String email,
                @Field("entry.517043849") @NonNull String device,
                @Field("entry.1743568336") @NonNull String issueType,
                @Field("entry.1734910345") @NonNull String systemInfo,
                @Field("entry.1714725428") @NonNull String description);
    }
}
