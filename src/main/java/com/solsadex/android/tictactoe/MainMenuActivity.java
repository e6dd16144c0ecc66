/*
 * Shows the game's main menu, where the player picks players mode, board size, difficulty, theme
 * and sound, and then starts a game. Selections are saved to the activity's private preferences in
 * onPause as the checked radio button ids, and onResume checks those ids again. Theme and ad-free
 * access are worked out from the inherited purchasedItems collection and two preference entries
 * for themes unlocked by other means, and billing callbacks refresh the icons. Starting a game
 * turns the checked radio ids into game constants, packs them into a Bundle and launches
 * TicTacToeActivity.
 */
package com.solsadex.android.tictactoe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solsadex.android.tictactoe.basic.GameBasics;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.themes.TicTacToeTheme;
import com.solsadex.android.tictactoe.themes.TicTacToeThemeManager;
import com.solsadex.android.tictactoe.ui.TicTacToeConstants;
import com.solsadex.android.utils.billing.BillingActivity;
import com.solsadex.android.utils.billing.googleutils.Purchase;
import com.solsadex.android.utils.misc.SoundManager;
import com.solsadex.android.utils.misc.Utils;
import com.solsadex.android.utils.moregames.MoreGamesView;
import com.solsadex.android.utils.rating.RatingDialog;

import java.util.List;

public class MainMenuActivity extends BillingActivity {

	/************* PUBLIC KEY *************/

	/* Enter public key here */
	private static final String APPLICATION_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	
	/**
	 * Overrides the billing base class hook and hands it the APPLICATION_KEY constant.
	 */
	@Override
	public String getApplicationSpecificPublicKey() {
		return APPLICATION_KEY;
	}
	
	/**
	 * Read by playSelectionSound and passed to the game; onResume sets it again from the restored
	 * sound radio id, so the default set in onCreate holds only until then.
	 */
	private boolean soundEnabled;
	/**
	 * Radio groups whose buttons get a listener that only plays the click sound; the players and
	 * sound groups are left out because they get their own listeners in onCreate.
	 */
	private int[] radioGroupIdsForSound = new int[]{
			R.id.game_size_group, 
			R.id.difficulty_group};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main_menu);
        
        // Sound listeners are attached before the players and sound radios get their own
        // listeners, so those later listeners are not replaced.
        soundEnabled = TicTacToeConstants.DEFAULT_SOUND_ENABLED;
        addSoundToAllRadioButtons();      
        
        final Button buttonStart = (Button)findViewById(R.id.button_start);
        buttonStart.setOnClickListener(new View.OnClickListener() {			
			@Override public void onClick(View v) {
				showGameActivity();				
			}
		});
        
        final Button buttonRules = (Button)findViewById(R.id.button_rules);
        buttonRules.setOnClickListener(new View.OnClickListener() {			
			@Override public void onClick(View v) {
				showDialog(TicTacToeConstants.PARAMETER_DIALOG_RULES);
			}
		});
        
        final Button buttonMoreGames = (Button)findViewById(R.id.button_more);
        buttonMoreGames.setOnClickListener(new View.OnClickListener() {			
			@Override public void onClick(View v) {
				showDialog(TicTacToeConstants.PARAMETER_DIALOG_MORE_GAMES);
			}
		});
        
        // Shared by the three players-mode radios, so switching to two-player mode hides the
        // difficulty group at once and switching back shows it again.
        final View.OnClickListener visibilityListener = new View.OnClickListener() {	
			@Override public void onClick(View v) {
				updateDificultyGroupVisibility();
				playSelectionSound();
			}
		};        
        RadioButton radio1 = (RadioButton)findViewById(R.id.player_vs_android_player_first);
        radio1.setOnClickListener(visibilityListener);
        
        RadioButton radio2 = (RadioButton)findViewById(R.id.player_vs_android_android_first);
        radio2.setOnClickListener(visibilityListener);
        
        RadioButton radio3 = (RadioButton)findViewById(R.id.player_vs_player);
        radio3.setOnClickListener(visibilityListener);
        
        RadioButton soundEnabledRadio = (RadioButton)findViewById(R.id.sound_enabled);
        // Enabling sets the flag before playing, so the click that turns sound on is itself heard;
        // the disable listener plays nothing.
        soundEnabledRadio.setOnClickListener(new View.OnClickListener() {			
			@Override public void onClick(View v) {
				soundEnabled = true;
				playSelectionSound();
			}
		});
        
        RadioButton soundDisabledRadio = (RadioButton)findViewById(R.id.sound_disabled);
        soundDisabledRadio.setOnClickListener(new View.OnClickListener() {			
			@Override public void onClick(View v) {
				soundEnabled = false;
			}
		});
               
        registerAllThemesActions();
                                
        final Button hideAdsButton = (Button)findViewById(R.id.button_hide_ads);
        hideAdsButton.setOnClickListener(new View.OnClickListener() {
                        
           @Override public void onClick(View v) {
              executeGenericPurchaseAction("com.solsadex.android.tictactoe.no_ads");    
           }         
        });
        
        initBackground();
        
        // The just-created flag lives on the application object, so the start dialogs run once per
        // application instance, not again when this activity is recreated.
        TicTacToeApplication application = (TicTacToeApplication)getApplicationContext();
        if (application.isJustCreated()) {
           application.setJustCreated(false);
           displayOnStartDialogs();
        }
	}
	
	@Override
	protected void onPause() {
		// Paired with SoundManager.init and prepareSound in onResume, so sounds exist only while
		// the menu is in the foreground.
		SoundManager.cleanup();

		SharedPreferences prefs =
				getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor =
				prefs.edit();

		// Raw view ids are stored, not game constants; onResume passes each one back to
		// findViewById, so the stored values only make sense for the same layout resources.
		RadioGroup playersGroup = (RadioGroup)findViewById(R.id.players_group);
		int selectedPlayersMode = playersGroup.getCheckedRadioButtonId();
		editor.putInt(TicTacToeConstants.PARAMETER_PLAYERS_MODE, selectedPlayersMode);

		RadioGroup gameSizeGroup = (RadioGroup)findViewById(R.id.game_size_group);
		int selectedGameSize = gameSizeGroup.getCheckedRadioButtonId();
		editor.putInt(TicTacToeConstants.PARAMETER_GAME_SIZE, selectedGameSize);

		RadioGroup difficultyGroup = (RadioGroup)findViewById(R.id.difficulty_group);
		int selectedDifficulty = difficultyGroup.getCheckedRadioButtonId();
		editor.putInt(TicTacToeConstants.PARAMETER_DIFFICULTY, selectedDifficulty);
		
		// Theme is read across both theme groups, since a selected theme can sit in either one.
		int selectedTheme = getSelectedThemeId();
		editor.putInt(TicTacToeConstants.PARAMETER_THEME, selectedTheme);
		
		RadioGroup soundGroup = (RadioGroup)findViewById(R.id.sound_group);
		int selectedSoundChoice = soundGroup.getCheckedRadioButtonId();
		editor.putInt(TicTacToeConstants.PARAMETER_SOUND_ENABLED, selectedSoundChoice);
		
		// commit writes synchronously, so the values are stored before a resumed activity reads
		// them again.
		editor.commit();
    
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		
		SoundManager.init(this);
		
		SoundManager.prepareSound(this, R.raw.sound_menu);
		
		SharedPreferences prefs =
				getPreferences(MODE_PRIVATE);

		int playersModeId = prefs.getInt(TicTacToeConstants.PARAMETER_PLAYERS_MODE, TicTacToeConstants.DEFAULT_PLAYERS_MODE_ID);
		// selectViewIfRadio ignores ids that no longer resolve to a RadioButton, so a stale stored
		// id leaves the group as the layout set it.
		selectViewIfRadio(findViewById(playersModeId));

		int gameSizeId = prefs.getInt(TicTacToeConstants.PARAMETER_GAME_SIZE, TicTacToeConstants.DEFAULT_GAME_SIZE_ID);
		selectViewIfRadio(findViewById(gameSizeId));

		int difficultyId = prefs.getInt(TicTacToeConstants.PARAMETER_DIFFICULTY, TicTacToeConstants.DEFAULT_DIFFICULTY_ID);
		selectViewIfRadio(findViewById(difficultyId));
		
		// Both theme groups are cleared first because they act as one choice; without this a
		// button left checked in one group could stay checked next to the restored one.
		final RadioGroup group1 = (RadioGroup)findViewById(R.id.theme_group_1);
		group1.clearCheck();
		final RadioGroup group2 = (RadioGroup)findViewById(R.id.theme_group_2);
		group2.clearCheck();
		
		int themeId = prefs.getInt(TicTacToeConstants.PARAMETER_THEME, TicTacToeConstants.DEFAULT_THEME_ID);
		// A saved theme that is no longer unlocked, for example a purchase not yet reported by
		// billing, falls back to the plain theme.
		if (!isThemeUnlocked(themeId)) {
		   themeId = R.id.theme_plain;
		}
		selectViewIfRadio(findViewById(themeId));
		
		int soundId = prefs.getInt(TicTacToeConstants.PARAMETER_SOUND_ENABLED, TicTacToeConstants.DEFAULT_SOUND_ENABLED_ID);
		selectViewIfRadio(findViewById(soundId));
		
		// Sound is on only when the stored id equals the sound_enabled radio; any other id,
		// including the default, turns it off.
		soundEnabled = (soundId == R.id.sound_enabled) ? true : false;
		
		// Both refreshes run after the radios are restored, because they read the restored
		// purchase state and checked players mode.
		updatePurchaseItemsVisibility();
		updateDificultyGroupVisibility();
	}
	
	    
    /**
     * Decodes the background bitmap and tiles it by repeating in both directions, so a small image
     * fills any screen size; the layout null check skips this when main_layout is absent.
     */
    private void initBackground() {
      Bitmap backgroundImage = BitmapFactory.decodeResource(
	      getResources(),R.drawable.menu_background1);          
 
      BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), backgroundImage);
      backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
     
      View mainLayout = findViewById(R.id.main_layout);
      if (mainLayout != null) {
          mainLayout.setBackgroundDrawable(backgroundDrawable);
      }
    }    
    
    /**
     * Posts the rating prompt through Utils.runAsyncTaskInUi; any exception while building or
     * showing it is caught so the menu still opens.
     */
    private void displayOnStartDialogs() {
       Utils.runAsyncTaskInUi(new Runnable() {
         @Override public void run() {
            try {               
               String message = getString(R.string.tictactoe_rating_dialog_message);               
               RatingDialog.displayDialogIfNeeded(MainMenuActivity.this, TicTacToeConstants.APPLICATION_ID, message);
            } catch (Exception e) {
            }                                    
         }
       });
    }
	
	/**
	 * Sets each of the five theme icons to its purchased or locked image through isThemeUnlocked,
	 * then hides the ad-removal button once the no_ads item is in purchasedItems.
	 */
	private void updatePurchaseItemsVisibility() {
		
	   updateIconAccordingToPurchasedState(
	           R.id.theme_nature, 
	           R.id.theme_nature_image,
	           R.drawable.menu_theme_nature,
	           R.drawable.menu_theme_nature_not_purchased);
	   
      updateIconAccordingToPurchasedState(
              R.id.theme_space, 
              R.id.theme_space_image, 
              R.drawable.menu_theme_space, 
              R.drawable.menu_theme_space_not_purchased);
      
      updateIconAccordingToPurchasedState(
              R.id.theme_christmas, 
              R.id.theme_christmas_image, 
              R.drawable.menu_theme_christmas, 
              R.drawable.menu_theme_christmas_not_purchased);
      
      updateIconAccordingToPurchasedState(
              R.id.theme_halloween, 
              R.id.theme_halloween_image, 
              R.drawable.menu_theme_halloween, 
              R.drawable.menu_theme_halloween_not_purchased);
      
      updateIconAccordingToPurchasedState(
              R.id.theme_underwater, 
              R.id.theme_underwater_image, 
              R.drawable.menu_theme_underwater, 
              R.drawable.menu_theme_underwater_not_purchased);

      Button hideAdsButton = (Button)findViewById(R.id.button_hide_ads);
      // Called from onResume and from both billing callbacks, so the button follows purchases made
      // while the menu is open.
      if (purchasedItems.contains("com.solsadex.android.tictactoe.no_ads")) {
         hideAdsButton.setVisibility(View.GONE);
      } else {
         hideAdsButton.setVisibility(View.VISIBLE);
      }
	}
	
	/**
	 * One listener serves every theme button and keeps the two theme groups as a single choice by
	 * clearing the group the clicked button is not in.
	 */
	private void registerAllThemesActions() {
	   final RadioGroup group1 = (RadioGroup)findViewById(R.id.theme_group_1);
	   final RadioGroup group2 = (RadioGroup)findViewById(R.id.theme_group_2);
	   
	   View.OnClickListener themeSelectionListener = new View.OnClickListener() {
         
         @Override
         public void onClick(View view) {
            if (view != null) {
               // Parent identity decides the group: a click in group1 clears group2, and a click
               // anywhere else clears group1.
               if (view.getParent().equals(group1)) {
                  group2.clearCheck();
               } else {
                  group1.clearCheck();
               }                           
               
               playSelectionSound();
               
               // By the time onClick runs, the radio button is already checked, so a locked theme
               // stays selected while its unlock dialog or purchase flow runs.
               final int themeButtonId = view.getId();               
               if (!isThemeUnlocked(themeButtonId)) {                                    
                  
                  // Zero means no theme has yet been granted through the rating unlock.
                  int unlockedThemeAfterRating = getUnlockedThemeAfterRating(); 
                  
                  // The free rating unlock is offered only for a theme it can open (not
                  // Christmas), while none has been granted and the rating action has already
                  // fired. Otherwise a locked theme goes to purchase, or does nothing when the
                  // theme has no purchase id.
                  if ((unlockedThemeAfterRating == 0) && (themeButtonId != R.id.theme_christmas) &&
                      RatingDialog.isRatingActionAlreadyTriggered(MainMenuActivity.this)) {
                     showDialog(TicTacToeConstants.PARAMETER_DIALOG_UNLOCK_THEME_AFTER_RATING); 
                  } else {              
                     String purchaseItemId = TicTacToeThemeManager.getThemePurchaseIdByThemeId(themeButtonId);
                     if (purchaseItemId != null) {
                        executeGenericPurchaseAction(purchaseItemId);                   
                     }
                  }                     
               }
            }            
         }
      };
      
      List<TicTacToeTheme> themes = TicTacToeThemeManager.getInstance().getAllThemes();      
      
      // Buttons are found by the ids the theme manager reports; a theme whose button is not in
      // this layout is skipped.
      for (TicTacToeTheme theme : themes) {  
         final int themeButtonId = theme.getThemeButtonId();
         
         Button button = (Button)findViewById(themeButtonId);
	      if (button != null) {
	         button.setOnClickListener(themeSelectionListener);
	      }
      }
               
	}
	
	/*
	 * @param buttonId
	 * @param buttonImageMenuId
	 * @param purchasedIconId
	 * @param notPurchasedIconId
	 * This method will update button icon according to state of purchase            
	 */
	private void updateIconAccordingToPurchasedState(int buttonId, int buttonImageMenuId, 
	      int purchasedIconId, int notPurchasedIconId) {
	   
      // Looks up the ImageView by its own id, while the unlock check uses the theme radio id, so
      // the two ids must belong to the same theme.
      final ImageView button = (ImageView)findViewById(buttonImageMenuId);
      if (button != null) {
            
         boolean visible = isThemeUnlocked(buttonId);
         if (visible) {
            button.setImageResource(purchasedIconId);
         } else {
            button.setImageResource(notPurchasedIconId);
         }         
      }
	}
		
	/**
	 * Visits only direct children of each group that are RadioButtons, so nested views or other
	 * children get no sound listener.
	 */
	private void addSoundToAllRadioButtons() {
      for (int radioGroupId : radioGroupIdsForSound) {
         RadioGroup group = (RadioGroup)findViewById(radioGroupId);
         int childrenCount = group.getChildCount();
         for (int i = 0;i < childrenCount;i++) {
            View childView = group.getChildAt(i);
            if (childView instanceof RadioButton) {
               RadioButton radioButton = (RadioButton)childView;
               radioButton.setOnClickListener(new View.OnClickListener() {               
                  @Override
                  public void onClick(View v) {
                     playSelectionSound();
                  }
               });
            }
            
         }
      }	   
	}
	
	/**
	 * Difficulty applies only against the computer, so the group is hidden (GONE, taking no space)
	 * when player_vs_player is checked and shown for any other id, including none checked.
	 */
	private void updateDificultyGroupVisibility() {
	   RadioGroup difficultyGroup = (RadioGroup)findViewById(R.id.difficulty_group);
	   
	   RadioGroup playersGroup =  (RadioGroup)findViewById(R.id.players_group);
	   int id = playersGroup.getCheckedRadioButtonId();
	   if (R.id.player_vs_player == id) {
	      difficultyGroup.setVisibility(View.GONE);
	   } else {
         difficultyGroup.setVisibility(View.VISIBLE);
	   } 	   
	}
	
	private void playSelectionSound() {
	   if (soundEnabled) {
         SoundManager.playSound(R.raw.sound_menu);
	   }	   
	}
	
	/**
	 * Each radio id is mapped to a game constant, and the TicTacToeConstants default stays when no
	 * listed id is checked.
	 */
	private void showGameActivity() {
	   
	   /* Read current state of UI elements: */  
	   byte playMode = TicTacToeConstants.DEFAULT_PLAYERS_MODE; 
	   String startingPlayer = TicTacToeConstants.DEFAULT_STARTING_PLAYER_NAME;  
	   RadioGroup playersGroup =  (RadioGroup)findViewById(R.id.players_group);
	   int selectedPlayersMode = playersGroup.getCheckedRadioButtonId();
	   if (selectedPlayersMode == R.id.player_vs_player) {
	      playMode = GameBasics.PLAY_MODE_2_PLAYERS;
	   } else if (selectedPlayersMode == R.id.player_vs_android_player_first) {
	      playMode = GameBasics.PLAY_MODE_VS_ANDROID;
	      // Only the vs-computer modes set the starting player; two-player mode keeps the default
	      // name.
	      startingPlayer = TicTacToe.HUMAN_PLAYER_NAME;
	   } else if (selectedPlayersMode == R.id.player_vs_android_android_first) {
	      playMode = GameBasics.PLAY_MODE_VS_ANDROID;
         startingPlayer = GameBasics.COMPUTER_PLAYER_NAME;
	   }
	   
	   byte gameSize = TicTacToeConstants.DEFAULT_GAME_SIZE;
	   RadioGroup gameSizeGroup = (RadioGroup)findViewById(R.id.game_size_group);
	   int selectedGameSize = gameSizeGroup.getCheckedRadioButtonId(); 
	   if (selectedGameSize == R.id.game_size_3x3) {
	      gameSize = TicTacToe.MODE_3x3;
	   } else if (selectedGameSize == R.id.game_size_3x3x3) {
         gameSize = TicTacToe.MODE_3x3x3;
      } else if (selectedGameSize == R.id.game_size_4x4x4) {
         gameSize = TicTacToe.MODE_4x4x4;
      }

      RadioGroup difficultyGroup = (RadioGroup)findViewById(R.id.difficulty_group);
      byte difficulty = TicTacToeConstants.DEFAULT_DIFFICULTY;
      int selectedDifficulty = difficultyGroup.getCheckedRadioButtonId();
      if (selectedDifficulty == R.id.difficulty_easy) {
         difficulty = GameBasics.DIFFICULTY_EASY;
      } else if (selectedDifficulty == R.id.difficulty_medium) {      
         difficulty = GameBasics.DIFFICULTY_MEDIUM;
      } else if (selectedDifficulty == R.id.difficulty_hard) {
         difficulty = GameBasics.DIFFICULTY_HARD;
      }
      
      int selectedThemeId = getSelectedThemeId();
      String theme;
      // A locked theme starts the game as "Plain", so a selected but unpaid theme is only a
      // preview in the menu.
      if (isThemeUnlocked(selectedThemeId)) {
         theme = TicTacToeThemeManager.getThemeNameByThemeId(selectedThemeId);
      } else {
         theme = "Plain";
      }
        
      Bundle bundle = new Bundle();
      bundle.putByte(TicTacToeConstants.PARAMETER_PLAYERS_MODE, playMode);
      bundle.putByte(TicTacToeConstants.PARAMETER_GAME_SIZE, gameSize);
      bundle.putByte(TicTacToeConstants.PARAMETER_DIFFICULTY, difficulty);
      bundle.putString(TicTacToeConstants.PARAMETER_THEME, theme);
      bundle.putString(TicTacToeConstants.PARAMETER_STARTING_PLAYER_NAME, startingPlayer);
      bundle.putBoolean(TicTacToeConstants.PARAMETER_SOUND_ENABLED, soundEnabled);
      
      boolean adsHidden = purchasedItems.contains("com.solsadex.android.tictactoe.no_ads");      
      // This key is a literal string, not a TicTacToeConstants value, so the game activity must
      // read it with the same spelling.
      bundle.putBoolean("PARAMETER_ADS_HIDDEN", adsHidden);      
      
      Intent intent = new Intent(this, TicTacToeActivity.class);
      intent.putExtras(bundle);
      
      // Static flag set just before startActivity so TicTacToeActivity can tell a launch from this
      // menu apart from other starts.
      TicTacToeActivity.initedFromMenu = true;
      
		startActivity(intent);
	}
	
	/**
	 * Checks in a fixed order: plain is always unlocked, then a bought purchase id, then Christmas
	 * through its own preference flag, and any other theme only when it matches the one stored by
	 * the rating unlock. For example, an unbought space theme counts as unlocked when
	 * THEME_UNLOCKED_AFTER_RATING holds the theme_space id.
	 */
	private boolean isThemeUnlocked(int themeId) {	   
	   boolean unlocked = false;
	   
	   String selectedThemePurchaseId = TicTacToeThemeManager.getThemePurchaseIdByThemeId(themeId);	   

      if (themeId == R.id.theme_plain) {
         unlocked = true;
      }
	   else if ((selectedThemePurchaseId != null) && 
	            purchasedItems.contains(selectedThemePurchaseId)) { 
	      unlocked = true;
	   }
      else if (themeId == R.id.theme_christmas) {
         SharedPreferences prefs = getPreferences(MODE_PRIVATE);
         unlocked = prefs.getBoolean("THEME_CHRISTMAS_UNLOCKED", false);
      } else {
	      int unlockedThemeId = getUnlockedThemeAfterRating();
	      if (themeId == unlockedThemeId) {
	         unlocked = true;
	      }
	   }
	   
	   return unlocked;
	}
	
	/**
	 * Returns the theme radio id saved by the rating-unlock dialog, or 0 when none was saved.
	 */
	private int getUnlockedThemeAfterRating() {
	   SharedPreferences prefs = getPreferences(MODE_PRIVATE);	   
      return prefs.getInt("THEME_UNLOCKED_AFTER_RATING", 0);
	}
		
	@Override
	protected Dialog onCreateDialog(int id) {
	   // Built once per dialog id by the framework's showDialog, so per-click values must be read
	   // inside the button listeners rather than here.
	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		 		   
		if (id == TicTacToeConstants.PARAMETER_DIALOG_RULES) {
			builder.setTitle(R.string.app_name);
	    	builder.setMessage(R.string.rules_text);
		} else if (id == TicTacToeConstants.PARAMETER_DIALOG_MORE_GAMES) {
			View moreGamesView = MoreGamesView.getMoreGamesView(this, TicTacToeConstants.APPLICATION_ID);
			builder.setView(moreGamesView);
		} else if (id == TicTacToeConstants.PARAMETER_DIALOG_UNLOCK_THEME_AFTER_RATING) {
		   builder.setMessage(R.string.dialog_unlock_theme_after_rating_message);
		   builder.setPositiveButton(R.string.dialog_unlock_theme_after_rating_ok_button, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
               SharedPreferences prefs = getPreferences(MODE_PRIVATE);  
               
               SharedPreferences.Editor editor = prefs.edit();
               // Stores the theme checked at press time; since the dialog opens from a theme
               // click, that is the theme just tapped, and only one theme can hold this slot.
               editor.putInt("THEME_UNLOCKED_AFTER_RATING", getSelectedThemeId());               
               editor.commit();
               
               // Refreshes icons at once so the newly unlocked theme loses its locked image
               // without waiting for onResume.
               updatePurchaseItemsVisibility();
            }
         });
		}
		
		// Every dialog gets the same close button, added after any positive button so the unlock
		// dialog has both.
		builder.setNeutralButton(R.string.rules_close_button, new DialogInterface.OnClickListener()
	    {
	    	@Override
	    	public void onClick(DialogInterface dialog, int id)
	    	{
	    		dialog.cancel();
	    	}
	    });
		final AlertDialog dialog = builder.create();
		
		return dialog;
	}
	
	/**
	 * The instanceof test also returns false for null, so ids with no view are ignored.
	 */
	private void selectViewIfRadio(View view) {
		if (view instanceof RadioButton) {
			((RadioButton)view).setChecked(true);
		}
	}

   /**
    * Looks in theme_group_1 first and uses theme_group_2 only when group1 reports -1 (nothing
    * checked); with nothing checked in either group the result is -1.
    */
   private int getSelectedThemeId() {
      int selectedTheme = getSelectedThemeIdInGroup(R.id.theme_group_1);
      if (selectedTheme == -1) {
         selectedTheme = getSelectedThemeIdInGroup(R.id.theme_group_2);
      }
      
      return selectedTheme;
   }
   
   private int getSelectedThemeIdInGroup(int radioGroupId) {
      RadioGroup group = (RadioGroup)findViewById(radioGroupId);
      // A missing group gives 0, not -1, so getSelectedThemeId does not go on to group2 in that
      // case.
      return group != null ? group.getCheckedRadioButtonId() : 0;
   }
   
   /**
    * Billing callback once owned items are loaded; refreshes icons and the ad button, which
    * onResume may have drawn before purchases were known.
    */
   @Override
   protected void notifyOwnedItemsInitialized() {
      updatePurchaseItemsVisibility();
   }

   @Override
   protected void notifyPurchasedStateChanged(String itemId, Purchase purchase) {
      updatePurchaseItemsVisibility();
   }      		
}
