/*
 * Declares an activity with no members, so all of its behavior is AppCompatActivity's.
 */
package edu.misania.tachl.mobileCMS.tools.memory_game;

import androidx.appcompat.app.AppCompatActivity;

public class MemoryGameOldActivity extends AppCompatActivity {
}
