/*
 * Builds a scrolling list with a story text, then a card of action rows, then a second text.
 * StoryScreen makes the LazyColumn and splices in the card by calling listAction. Each row only
 * reports a tap by passing an AboutClickType to the onClick it was given. What a tap then does is
 * left to whoever supplies that callback.
 */
package com.milelio.bdcamera.ui.about

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.LocalCafe
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R

/**
 * The order of items in the LazyColumn decides the layout: the story text, then the action card,
 * then the about_story text.
 */
@Composable
fun StoryScreen(modifier: Modifier = Modifier, onClick: ((type: AboutClickType) -> Unit)) {
    LazyColumn(modifier = modifier.padding(0.dp)) {
        item {
            Text(
                text = stringResource(R.string.story)
            )
        }
        // The 12dp start and end padding goes only to the card, so the two texts keep the list's
        // own edges.
        listAction(Modifier.padding(start = 12.dp, end = 12.dp), onClick)

        item {
            Text(
                text = stringResource(R.string.about_story)
            )
        }
    }
}

/**
 * Declared on LazyListScope so it can add to the caller's LazyColumn, not only this screen's. It
 * adds a single lazy item holding both the card and the spacer below it, so the two always scroll
 * as one.
 */
fun LazyListScope.listAction(
    modifier: Modifier = Modifier,
    onClick: ((type: AboutClickType) -> Unit)
) {
    item {
        // The outlined border and a 1dp elevation over the surfaceContainerLow color set the card
        // apart from the plain text items around it.
        Card(
            modifier = modifier,
            border = CardDefaults.outlinedCardBorder(),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerLow
            )
        ) {
            // Modifier.clickable on the whole ListItem makes the full row the tap target, not only
            // the arrow. The icons pass a null contentDescription, so accessibility services skip
            // them and read the row's texts.
            ListItem(
                leadingContent = {
                    Icon(Icons.Outlined.Star, contentDescription = null)
                },
                headlineContent = {
                    Text(
                        stringResource(R.string.five_star)
                    )
                },
                modifier = Modifier.clickable {
                    onClick(AboutClickType.FIVE_STAR)
                },
                supportingContent = {
                    Text(
                        stringResource(R.string.five_star_supporting_text)
                    )
                },
                trailingContent = {
                    Icon(
                        Icons.AutoMirrored.Default.KeyboardArrowRight,
                        contentDescription = null
                    )
                },
            )
            // The coffee row is composed only while MainViewModel.checkPublish() returns true.
            // When it returns false, the card shows three rows and AboutClickType.COFFEE is never
            // sent from here.
            if (MainViewModel.checkPublish()) {
                ListItem(
                    leadingContent = {
                        Icon(Icons.Outlined.LocalCafe, contentDescription = null)
                    },
                    headlineContent = {
                        Text(stringResource(R.string.coffee))
                    },
                    modifier = Modifier.clickable { onClick(AboutClickType.COFFEE) },
                    supportingContent = {
                        Text(stringResource(R.string.coffee_supporting_text))
                    },
                    trailingContent = {
                        Icon(
                            Icons.AutoMirrored.Default.KeyboardArrowRight,
                            contentDescription = null
                        )
                    },
                )
            }
            // The feedback row follows the same pattern as the others, giving only the value
            // AboutClickType.FEEDBACK.
            ListItem(
                leadingContent = {
                    Icon(Icons.Outlined.Quiz, contentDescription = null)
                },
                headlineContent = { Text(stringResource(R.string.feedback)) },
                modifier = Modifier.clickable { onClick(AboutClickType.FEEDBACK) },
                supportingContent = {
                    Text(stringResource(R.string.feedback_supporting_text))
                },
                trailingContent = { Icon(Icons.AutoMirrored.Default.KeyboardArrowRight, null) }
            )
            // This row names leadingContent after its texts; ListItem places slots by parameter,
            // so the order written here does not change the layout.
            ListItem(
                headlineContent = {
                    Text(stringResource(R.string.share))
                },
                modifier = Modifier.clickable {
                    onClick(AboutClickType.SHARE)
                },
                supportingContent = {
                    Text(stringResource(R.string.recommend_to_friends))
                },
                leadingContent = {
                    Icon(Icons.Default.Share, contentDescription = null)
                },
                trailingContent = {
                    Icon(Icons.AutoMirrored.Default.KeyboardArrowRight, null)
                }
            )
        }
        // Inside the same item as the card, this adds an 8dp gap before the next item, which is
        // the about_story text in StoryScreen.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
