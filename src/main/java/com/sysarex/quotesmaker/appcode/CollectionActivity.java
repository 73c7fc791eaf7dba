/*
 * Shows a fixed, hard-coded set of quotes as rows of a ListView and loads a banner ad when the
 * screen is created. The quote array is handed to quoteadapter, which supplies the rows, and a
 * default AdRequest is sent to the layout's AdView. All setup happens once, in onCreate, after the
 * layout is inflated.
 */
package com.sysarex.quotesmaker.appcode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Adapters.quoteadapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CollectionActivity extends AppCompatActivity {

    /**
     * Banner view from the activity_collection layout, assigned in onCreate once the content view
     * exists.
     */
    private AdView gbanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppCompat base setup must run before the layout is set or any view is looked up.
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, since those views only exist once this
        // layout is inflated; otherwise the lookups return null and the later calls on them throw.
        setContentView(R.layout.activity_collection);

        // The id must belong to a ListView in activity_collection, or the cast throws
        // ClassCastException.
        ListView listView = (ListView) findViewById(R.id.listview);

        // Each element becomes one row, in array order, so row position i maps to quotes[i];
        // adding, removing or reordering entries here directly changes what the list shows.
        final String quotes[] = new String[]{
                "Always do your best. What you plant now, you will harvest later.",
                "Have you ever been in love? Horrible isn't it? It makes you so vulnerable. It opens your chest and it opens up your heart and it means that someone can get inside you and mess you up.",
                "Enjoy the little things.",
                "If you can't explain it to a six year old, you don't understand it yourself.",
                "Smiling is definitely one of the best beauty remedies. If you have a good sense of humor and a good approach to life, that's beautiful.",
                "Smiling is definitely one of the best beauty remedies. If you have a good sense of humor and a good approach to life, that's beautiful.",
                "Animals are such agreeable friends—they ask no questions; they pass no criticisms.",
                "If having a soul means being able to feel love and loyalty and gratitude, then animals are better off than a lot of humans.",
                "Each moment of the year has its own beauty.",
                "If we had no winter, the spring would not be so pleasent.",
                "Just like the season people have ability to change.",
                "And all at once, summer collapsed into fall....",
                "The season of failure is the best time for sowing the seeds of success.",
                "Sunshine is the best medicine.",
                "Women and cats will do as they please, and men and dogs should relax and get used to the idea.",
                "Black and white is the mix of toughest simplicity and easiest complexity.",
                "You have to be odd to be number one.", "This are not quite as simple always as black and white.",
                "Why fit in when you were born to stand out?",
                "If you get tired, learn to rest, not to quit.",
                "I have always imagined that paradise will be a kind of library.",
                "Books are the more trusted and loyal friends you can ever have.",
                "Books are the plane, and the train, and the road. They are the destination, and the journey. They are home.",
                "Time is not the main thing.Its is the only thing.",
                "Remember why you started.",
                "A room without books is like a body without a soul.",
                "You know you're in love when you can't fall asleep because reality is finally better than your dreams.",
                "So many books, so little time.",
                "One good thing about music, when it hits you, you feel no pain.",
                "In three words I can sum up everything I've learned about life: it goes on.",
                "A friend is someone who knows all about you and still loves you.",
                "Without music, life would be a mistake.",
                "It is our choices, Harry, that show what we truly are, far more than our abilities.",
                "Fairy tales are more than true: not because they tell us that dragons exist, but because they tell us that dragons can be beaten.",
                "Be yourself; everyone else is already taken.",
                "Yesterday is history, tomorrow is a mystery, today is a gift of God, which is why we call it the present.",
                "I have not failed. I've just found 10,000 ways that won't work.",
                "It is not a lack of love, but a lack of friendship that makes unhappy marriages.",
                "I like nonsense, it wakes up the brain cells. Fantasy is a necessary ingredient in living.",
                "Two things are infinite: the universe and human stupidity; and I'm not sure about the universe.",
                "No pressure, no diamonds.",
        };

        // The adapter receives the whole array and the application context; the array is the only
        // source of rows, so the list's length equals quotes.length.
        listView.setAdapter(new quoteadapter(quotes,getApplicationContext()));
        // For a click, i is the clicked row's position in the adapter and l is that row's id as
        // reported by the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // Looked up after setContentView for the same reason as the list; banner1 must be an
        // AdView in this layout.
        gbanner = (AdView) findViewById(R.id.banner1);
        // A builder with no extra settings, so the request carries no targeting or extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts the ad fetch; the Mobile Ads loadAd call returns without waiting, and the banner
        // fills once an ad arrives.
        gbanner.loadAd(adRequest);

    }
}
