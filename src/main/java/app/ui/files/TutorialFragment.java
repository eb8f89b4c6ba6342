/*
 * Shows one tutorial page whose title, image and button label come from resource ids passed to
 * newInstance, and forwards each button tap to the hosting context through OnNextListener.
 */
package app.ui.files;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralroza.fbdl.R;

public class TutorialFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so the host must implement OnNextListener or
     * attaching throws ClassCastException.
     */
    public OnNextListener host;

    /**
     * Stores the array in the arguments under the class name, the same key onViewCreated reads
     * back.
     */
    public static TutorialFragment newInstance(int[] data) {
        Bundle args = new Bundle();
        args.putIntArray(TutorialFragment.class.getName(), data);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (OnNextListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no array, the view keeps its layout defaults and the button gets no
        // listener.
        if (getArguments() == null) {
            return;
        }
        int[] resId = getArguments().getIntArray(TutorialFragment.class.getName());
        if (resId == null) {
            return;
        }
        TextView tvTitle = view.findViewById(R.id.tv_tutorial);
        ImageView imageView = view.findViewById(R.id.iv_tutorial);
        Button btnNext = view.findViewById(R.id.btn_footer);
        // Expects title text at index 0, image at 1 and button text at 2; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        tvTitle.setText(resId[0]);
        imageView.setImageResource(resId[1]);
        btnNext.setText(resId[2]);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onNext();
            }
        });
    }

    public interface OnNextListener {
        void onNext();
    }
}
