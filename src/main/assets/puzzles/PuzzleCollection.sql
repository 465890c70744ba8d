INSERT INTO PuzzleCollection (_id, name, isStock) VALUES (1, 'Mate in one', 1);
INSERT INTO PuzzleCollection (_id, name, isStock) VALUES (2, 'Mate in two', 1);
