/*
 * Draws a lesson's quiz. The lesson's quiz script defines
 *   var quiz = [{"question": "...", "answers": ["...", "..."], "correct": 1}, ...];
 * (correct is the index of the right answer); renderQuiz() writes each question with its answers
 * as radio buttons and a Check button that marks each chosen answer right or wrong.
 */
function renderQuiz() {
    if (typeof quiz === 'undefined') return;
    var html = '<form id="quizform">';
    for (var i = 0; i < quiz.length; i++) {
        html += '<div class="question"><p><b>' + (i + 1) + '. ' + quiz[i].question + '</b></p>';
        for (var j = 0; j < quiz[i].answers.length; j++) {
            html += '<label id="answer_' + i + '_' + j + '"><input type="radio" name="q' + i + '" value="' + j + '"> '
                + quiz[i].answers[j] + '</label><br>';
        }
        html += '</div>';
    }
    html += '<input type="button" value="Check" onclick="checkQuiz()"></form><p id="score"></p>';
    document.write(html);
}

function checkQuiz() {
    var right = 0;
    for (var i = 0; i < quiz.length; i++) {
        var chosen = document.querySelector('input[name="q' + i + '"]:checked');
        for (var j = 0; j < quiz[i].answers.length; j++) {
            document.getElementById('answer_' + i + '_' + j).style.color = '';
        }
        if (chosen === null) continue;
        var ok = parseInt(chosen.value, 10) === quiz[i].correct;
        if (ok) right++;
        document.getElementById('answer_' + i + '_' + chosen.value).style.color = ok ? 'green' : 'red';
    }
    document.getElementById('score').innerHTML = right + ' / ' + quiz.length;
}
